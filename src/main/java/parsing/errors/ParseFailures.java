/*
 * Throws a checked CLParsingException that carries the given element, with a message of the prefix
 * followed by the int; the element is passed to the exception but not appended to the message
 * text.
 */
package parsing.errors;

import androidx.constraintlayout.core.parser.CLElement;
import androidx.constraintlayout.core.parser.CLParsingException;

public final class ParseFailures {
    public static void throwParseError(String prefix, int value, CLElement element) throws CLParsingException {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        throw new CLParsingException(sb.toString(), element);
    }
}
