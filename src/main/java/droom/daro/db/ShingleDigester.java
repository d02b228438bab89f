package droom.daro.db;

import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;

import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

/**
 * Builds a digest from the hashed word shingles of a set of texts.
 */
public final class ShingleDigester {

    /** Hash algorithm. */
    public final ShingleHasher hasher;

    /** Size of a shingle (number of words per shingle). */
    public final int shingleSize;

    /** Max number of shingles collected (once reached, calculations stop). */
    public final int maxCount;

    /**
     * Constructs a new ShingleDigester instance.
     *
     * @param maxShingles Maximum number of shingles to keep track of (upper limit).
     * @param hashBitLength Length of the hash (number of bits per digest).
     * @param shingleSize Size of the shingles.
     */
    public ShingleDigester(final int maxShingles, final int hashBitLength, final int shingleSize) {
        maxCount = maxShingles;
        int hashBits = 64;
        if (hashBitLength <= 64 && hashBitLength >= 0) {
            hashBits = hashBitLength;
        }

        if (shingleSize <= 0) {
            this.shingleSize = 1;
        } else {
            this.shingleSize = shingleSize;
        }

        this.hasher = new SizedShingleHasher(hashBits);
    }

    /**
     * Computes the digest.
     *
     * @param texts Texts, looked up through the line entries.
     * @param sortedLineLengths Line entries pointing into {@code texts}; sorted in place.
     * @return Digest.
     */
    public final String computeDigest(
            final ArrayList texts, final ArrayList sortedLineLengths) {
        Collections.sort(sortedLineLengths, new LineComparator(this));

        final HashSet<String> shingles = new HashSet<String>();
        texts:
        for (int i = 0; i < sortedLineLengths.size(); i++) {
            // normalize the text and handle each of its lines separately
            final String[] lines = Normalizer.normalize(
                    (CharSequence) texts.get(((TextLine) sortedLineLengths.get(i)).getTextIndex()),
                    Normalizer.Form.NFKC).toLowerCase(Locale.US).split("\n");
            for (String sentence : lines) {
                if (sentence.contains("'")) {
                    // split off a trailing "'s" as its own word and blank out other apostrophes
                    final StringBuilder builder = new StringBuilder(sentence);
                    boolean changed = false;
                    int pos = 1;
                    while (pos + 2 <= builder.length()) {
                        if (builder.charAt(pos) == '\'') {
                            if (builder.charAt(pos - 1) != ' '
                                    && (builder.charAt(pos + 1) == 's' || builder.charAt(pos + 1) == 'S')
                                    && (pos + 2 == builder.length() || builder.charAt(pos + 2) == ' ')) {
                                builder.insert(pos, ' ');
                                pos += 2;
                            } else {
                                builder.setCharAt(pos, ' ');
                            }
                            changed = true;
                        }
                        pos++;
                    }
                    if (changed) {
                        sentence = builder.toString();
                    }
                }

                final String[] words = WordSplitter.split(sentence, true);
                if (words.length < shingleSize) {
                    continue;
                }
                // create shingles from each sentence
                for (int s = 0; s < words.length; s++) {
                    String shingle = "";
                    int w;
                    for (w = 0; w < shingleSize && s + w < words.length; w++) {
                        if (w > 0) {
                            shingle = shingle.concat(" ");
                        }
                        shingle = shingle.concat(String.valueOf(words[s + w]));
                    }
                    if (w == shingleSize) {
                        shingles.add(shingle);
                    } else {
                        break;
                    }
                    if (shingles.size() >= maxCount) {
                        break texts;
                    }
                }
                if (shingles.size() >= maxCount) {
                    break texts;
                }
            }
        }

        // digester
        final DigestWriter digester = new DigestWriter();
        try {
            // compute the hash values, store it in vector
            for (final String shingle : shingles) {
                digester.byteStream.write(hasher.hash(shingle));
            }
        } catch (final IOException e) {
            final int initFlag = zze.zza;
            zzo.zzg("Error while writing hash to byteStream", e);
        }
        return digester.toString();
    }
}
