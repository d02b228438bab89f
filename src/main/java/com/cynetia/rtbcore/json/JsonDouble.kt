/*
 * Writes a Double as plain decimal JSON text without exponent notation. It keeps the sign of zero
 * and adds ".0" to whole numbers. It splits the platform string form into sign, digits and
 * exponent, then places the decimal point again from those parts.
 */
package com.cynetia.rtbcore.json

internal object JsonDouble {

    fun format(value: Double): String {
        if (value == 0.0) {
            // Dividing by negative zero gives negative infinity, which separates -0.0 from 0.0.
            return if (1.0 / value < 0.0) "-0.0" else "0.0"
        }

        var s = value.toString()
        var negative = false
        if (s.isNotEmpty() && s[0] == '-') {
            negative = true
            s = s.substring(1)
        }

        val ePos = s.indexOfFirst { it == 'e' || it == 'E' }
        var mantissa = s
        var exp = 0
        if (ePos >= 0) {
            mantissa = s.substring(0, ePos)
            exp = s.substring(ePos + 1).toIntOrNull() ?: 0
        }

        val dot = mantissa.indexOf('.')
        var intPart = if (dot >= 0) mantissa.substring(0, dot) else mantissa
        val fracPart = if (dot >= 0) mantissa.substring(dot + 1) else ""

        // Collect all mantissa digits; the output is plain decimal notation
        // (e.g. `100.0`, not `1e+2`), with ".0" on integral values.
        val digits = ArrayDeque<Char>()
        for (ch in intPart) digits.addLast(ch)
        for (ch in fracPart) digits.addLast(ch)

        // Position of the decimal point relative to the digit string.
        var decimalPos = intPart.length + exp

        // Strip leading zeros (adjust decimalPos).
        while (digits.size > 1 && digits.first() == '0') {
            // Each leading zero dropped moves the point one place left relative to the remaining
            // digits, so "0.001" becomes digit "1" with decimalPos -2.
            digits.removeFirst()
            decimalPos--
        }
        // Strip trailing zeros.
        while (digits.size > 1 && digits.last() == '0') {
            digits.removeLast()
        }

        if (digits.all { it == '0' }) {
            return if (negative) "-0.0" else "0.0"
        }

        val digitStr = digits.joinToString("")
        val out = StringBuilder()
        when {
            // Example: 1.5E-5 gives digits "15" and decimalPos 1 - 5 = -4, printed as "0.000015".
            decimalPos <= 0 -> {
                out.append("0.")
                repeat(-decimalPos) { out.append('0') }
                out.append(digitStr)
            }
            // Example: 1.0E10 trims to digit "1" with decimalPos 11, so ten zeros are padded
            // before ".0".
            decimalPos >= digitStr.length -> {
                out.append(digitStr)
                repeat(decimalPos - digitStr.length) { out.append('0') }
                out.append(".0")
            }
            else -> {
                // Example: 123.45 keeps digits "12345" with decimalPos 3 and splits into "123" and
                // "45".
                out.append(digitStr.substring(0, decimalPos))
                out.append('.')
                out.append(digitStr.substring(decimalPos))
            }
        }
        return if (negative) "-$out" else out.toString()
    }
}
