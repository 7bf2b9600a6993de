package kit.merci.components.forms.ui;

/**
 * Symbols that are used inside the forms.
 */
public final class FormSymbols {

    /**
     * Checks if a character is a hash symbol.
     * @param character
     *      The character that shall be checked for being a hash symbol ('#').
     * @return
     *      Returns 'true', if the character is the hash symbol ('#'). Otherwise, 'false' is returned.
     */
    public static final boolean isHashSymbol(char character) {
        // Matches only the exact '#' character; no other character counts as a hash symbol.
        if(character == '#') { return true; }

        return false;
    }

}
