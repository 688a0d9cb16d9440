/*
 * Uppercases a string's first character only when it is lowercase, e.g. "xiaomi" becomes "Xiaomi".
 */
package com.prinoto.analytics

/**
 * 字符串扩展函数：首字母大写
 */

fun String.capitalizeWord(): String {
    return this.replaceFirstChar { char ->
        if (char.isLowerCase()) {
            char.titlecase()
        } else {
            char.toString()
        }
    }
}
