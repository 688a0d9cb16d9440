/*
 * Immutable chat entry whose type picks its row layout in ChatAdapter. Equality and hashing cover
 * type, text and extra together, so two messages with the same three values compare equal.
 */
package app.downloads

class ChatMessage(
    val type: Int,
    val text: String,
    val extra: String = ""
) {
    companion object {
        /**
         * Zero is the only named type; ChatAdapter renders any other value as a notice.
         */
        const val TYPE_TEXT: Int = 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ChatMessage) {
            return false
        }
        return type == other.type && this.text == other.text && this.extra == other.extra
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + text.hashCode()
        result = 31 * result + extra.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatMessage(type=$type, text=$text, extra=$extra)"
    }
}
