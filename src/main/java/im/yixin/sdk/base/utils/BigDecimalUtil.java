/*
 * Decimal arithmetic on any values. Each argument goes through String.valueOf into a BigDecimal,
 * so 0.1 stays exactly 0.1, the operation runs exactly, and only the result is rounded to a
 * double. For example, add(0.1, 0.2) returns 0.3. A null or non-numeric argument throws
 * NumberFormatException.
 */
package im.yixin.sdk.base.utils;

import java.math.BigDecimal;
import java.math.MathContext;

public class BigDecimalUtil {
  public static double mul(Object obj1, Object obj2) {
    BigDecimal b1 = new BigDecimal(String.valueOf(obj1));
    BigDecimal b2 = new BigDecimal(String.valueOf(obj2));
    return b1.multiply(b2).doubleValue();
  }

  public static double div(Object obj1, Object obj2) {
    BigDecimal b1 = new BigDecimal(String.valueOf(obj1));
    BigDecimal b2 = new BigDecimal(String.valueOf(obj2));
    // Divided to 34 significant digits, so a quotient that does not terminate (1 / 3) is rounded
    // rather than throwing ArithmeticException.
    return b1.divide(b2, MathContext.DECIMAL128).doubleValue();
  }

  /**
   * First argument minus all the rest, so sub(10, 3, 2.5) is 4.5; no arguments gives 0.0.
   */
  public static double sub(Object... obj) {
    if(obj.length<=0){
      return 0.0;
    }
    BigDecimal b1 = new BigDecimal(String.valueOf(obj[0]));
    for(int i=1;i<obj.length;i++){
      b1 = b1.subtract(new BigDecimal(String.valueOf(obj[i])));
    }
    return b1.doubleValue();
  }

  public static double add(Object... obj) {
    if(obj.length<=0){
      return 0.0;
    }
    BigDecimal b1 = new BigDecimal(String.valueOf(obj[0]));
    for(int i=1;i<obj.length;i++){
      b1 = b1.add(new BigDecimal(String.valueOf(obj[i])));
    }
    return b1.doubleValue();
  }
}
