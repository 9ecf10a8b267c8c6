package com.meta.android.mpg.mix.util;

import java.math.BigDecimal;

/**
 * 金额显示：分转为元，去掉末尾的 0
 */
public final class AmountFormatter {

    public static String format(int amount) {
        return BigDecimal.valueOf(amount, 2).stripTrailingZeros().toPlainString();
    }
}
