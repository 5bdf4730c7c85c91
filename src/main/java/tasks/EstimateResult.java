package tasks;

/**
 * Salt Lab's estimate of one password or passphrase: log10 of the guesses it takes, and what the
 * estimate rests on. matchIndex is the rank in the common-password list (-1 if not there),
 * wordCount the words of a phrase (0 if not one), charClasses the bits of the character classes
 * used (lower 1, upper 2, digit 4, symbol 8, other 16), and matchedWord a dictionary word found.
 */
public final class EstimateResult {
    public final double log10Guesses;
    public final int matchIndex;
    public final int wordCount;
    public final int length;
    public final int charClasses;
    public final int charsetSize;
    public final String matchedWord;

    public EstimateResult(double log10Guesses, int matchIndex, int wordCount, int length, int charClasses,
            int charsetSize, String matchedWord) {
        this.log10Guesses = log10Guesses;
        this.matchIndex = matchIndex;
        this.wordCount = wordCount;
        this.length = length;
        this.charClasses = charClasses;
        this.charsetSize = charsetSize;
        this.matchedWord = matchedWord;
    }
}
