/*
 * Service base URL and the from value sent in payment checks.
 */
package im.yixin.sdk.base.constant;

public class Constant {
  public static final String BASE_SERVICE_URL ="https://api.gamesdk.example/api/";
  public static final String from = "5";
}
