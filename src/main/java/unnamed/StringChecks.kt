/*
 * Only the plain space character is tested, so tabs and newlines still pass.
 */
package unnamed

object StringChecks {

    // 检查给定的字符串是否非空且不包含空格
    @JvmStatic
    fun containsNoSpaces(s: String?): Boolean {
        return if (s.isNullOrEmpty()) {
            false
        } else !(s.indexOf(' ') >= 0)
    }

}
