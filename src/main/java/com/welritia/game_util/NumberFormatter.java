/*
 * Turns long counts into short strings such as "1.5 M" or "2 B", and formats digit strings with
 * Indian-style digit grouping. format2 logs and hands off to formatWithSuffix, which scales by
 * 1e6, 1e9 or 1e12, rounds to two decimals through roundTwoDecimals and drops a trailing ".0".
 * Values under a million, negatives included, come back unchanged, and any exception inside the
 * try falls back to the plain number.
 */
package com.welritia.game_util;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class NumberFormatter {
    private static String TAG="MyNumFormatter";
    public static String format2(long v) {
        AppLog.log(TAG, "getFormatted == CALLED");
        return formatWithSuffix(v);
    }

    private static String formatWithSuffix(long v) {
        String suffix;double scaledValue;

        try {
            // Thresholds are checked largest first, so 5,000,000,000 takes the B branch and scales
            // to 5.0.
            if (v >= 1_000_000_000_000L) {
                scaledValue = v / 1e12;          // trillions
                suffix = "T";
            } else if (v >= 1_000_000_000L) {
                scaledValue = v / 1e9;           // billions
                suffix = "B";
            } else if (v >= 1_000_000L) {
                scaledValue = v / 1e6;           // millions
                suffix = "M";
            } else {
                // Below a million, just return number as-is
                return String.valueOf(v);
            }

            // True only when ten times scaledValue leaves no remainder modulo ten, as for a whole
            // value like 3.0, which then prints as "3 M" through the long cast below.
            if (scaledValue * 10 % 10 == 0) {
                String[] tmpArrray=String.valueOf(scaledValue).split(Pattern.quote("."));
                int tmpValue= Integer.valueOf(tmpArrray[1]);
                if(tmpValue> 0){
                    return scaledValue + " " + suffix;
                }else{
                    return (long) scaledValue + " " + suffix;
                }
            } else{
                // Example: 999,999,999 scales to 999.999999, which rounds to 1000.0, so it is
                // divided by 1000 and moved from M to B, giving "1 B". T has no higher suffix, so
                // it stays.
                double myValueVal =roundTwoDecimals(scaledValue);
                if (myValueVal >= 1000 && !suffix.equals("T")) {
                    myValueVal = myValueVal / 1000;
                    suffix = suffix.equals("M") ? "B" : "T";
                }

                // The text form decides whether decimals are kept: "1.23" keeps them, while "2.0"
                // is printed through the long cast as "2".
                String[] tmpArrray=String.valueOf(myValueVal).split(Pattern.quote("."));
                int tmpValue= Integer.valueOf(tmpArrray[1]);
                if(tmpValue> 0){
                    return myValueVal + " " + suffix;
                }else{
                    return (long) myValueVal + " " + suffix;
                }
            }
        }catch (Exception e){
            AppLog.log(TAG, "numDifferentiation == EXP == "+e);
            e.printStackTrace();
            return String.valueOf(v);
        }

    }

    /**
     * DecimalFormat rounds half-even by default and this pattern has no grouping, so 1.234567
     * becomes "1.23".
     */
    private static double roundTwoDecimals(double d) {
        // fixed symbols so the result can always be parsed back by Double.valueOf
        DecimalFormat twoDForm = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(twoDForm.format(d));
    }
    public static String formatIndian(String number) {
        // A non-numeric string makes the BigInteger constructor throw NumberFormatException, which
        // this method does not catch.
        BigInteger input = new BigInteger(number);
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setCurrencySymbol("");
        formatter.setDecimalFormatSymbols(symbols);
        String fin= formatter.format(input);

        // The en-IN format groups digits in twos after the first three and appends decimals.
        // Cutting at the dot and removing all whitespace turns "1234567" into "12,34,567".
        String[] tmpArrray=fin.split(Pattern.quote("."));

        fin = tmpArrray[0];
        fin = fin.replaceAll("\\s+", "");

        return fin;
    }


}
