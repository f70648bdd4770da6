/*
 * Formats amounts held as long counts of hundredths into grouped decimal strings, so 123456
 * becomes "1,234.56". The signed, balance and plain variants divide by 100 and pass the resulting
 * text to splitMoneyWithComma, which parses it into a BigDecimal. The wallet variant instead pads
 * to exactly two decimals.
 */
package com.aldemex.msedu.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MoneyUtil {
    public static String getChangePrice(long price) {
        String money;
        String pattern = "-￥";
        // Zero counts as a gain: -12345 gives "-￥123.45", and 0 gives "+￥0".
        if (price < 0) {
            money = Math.abs(price) / 100f + "";
        } else {
            pattern = "+￥";
            money = Math.abs(price) / 100f + "";
        }
        return pattern + splitMoneyWithComma(money);
    }

    public static String getBalancePrice(long price) {
        String money = Math.abs(price) / 100f + "";
        return "余额支付了" + splitMoneyWithComma(money) + "元";
    }

    public static String getMoney(long money) {
        return splitMoneyWithComma(money / 100.0 + "");
    }

    /**
     * 钱包
     */
    public static String getMoneyWithForceFloat(long money) {
        return splitMoneyWithCommaForWallet(money / 100.0 + "");
    }

    /**
     * 格式化金额，千分位
     */
    public static String splitMoneyWithComma(String money) {
        // Groups thousands and keeps at most two decimals, dropping trailing zeros: "1234.50"
        // gives "1,234.5" and "100.0" gives "100".
        String pattern = ",###,###.##";
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        BigDecimal decimal = new BigDecimal(money);
        return decimalFormat.format(decimal);
    }

    public static String splitMoneyWithCommaForWallet(String money) {
        // The 0.00 tail forces two decimals, so 100000 hundredths gives "1,000.00".
        String pattern = ",###,##0.00";
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(Double.parseDouble(money));
    }

    private static String parseMoney(String pattern, BigDecimal decimal) {
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(decimal);
    }

    public static float saveDecimals(float num) {
        // Fixed US symbols keep the decimal separator a '.', which Float.parseFloat needs;
        // 3.14159f rounds to 3.14f.
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return Float.parseFloat(decimalFormat.format(num));
    }
}
