package emoji.support;

import java.nio.ByteBuffer;

import app.flatbuffer.Table;

/**
 * Handles processing of codepoints through the emoji trie.  Responsible for keeping track of "where
 * we are" in the emoji trie, in the middle of processing a sequence of codepoints.
 */
public final class EmojiProcessor
{
    /**
     * State that represents we are not inside an existing emoji.
     */
    private static final int STATE_DEFAULT = 1;

    /**
     * State that represents we are inside of a potential emoji.
     */
    private static final int STATE_WALKING = 2;

    public final HazardMapController rootNode;

    public HazardMapController currentNode;

    public int state = EmojiProcessor.STATE_DEFAULT;

    /**
     * Codepoint value of the last consumed codepoint index
     */
    public int lastCodepoint;

    public HazardMapController lastMatch;

    public int matchCount;

    /**
     * @param rootNode root node storing the emoji hashmap
     */
    public EmojiProcessor(HazardMapController rootNode, final int[] sdkAdded)
    {
        this.rootNode = rootNode;
        
        this.currentNode = rootNode;
    }

    /** An emoji ended before this codepoint; it is held in lastMatch. */
    static final int ACTION_EMOJI = 3;

    /** The codepoint continues a possible emoji. */
    private static final int ACTION_WALKING = 2;

    /**
     * Not inside an emoji; the codepoint is passed over.
     */
    private static final int ACTION_FLUSH = 1;

    /**
     * Adds the codepoint to the state machine.
     */
    public final int process(final int codePoint)
    {
        // Leaf nodes may have no children map. A null child means the codepoint does not extend
        // the current path.
        final HazardMapController cachedTrieNode = currentNode.children == null ? null : (HazardMapController) currentNode.children.get(codePoint);
        
        boolean cachedTrieNodeOnly = cachedTrieNode != null;

        int action;
        
        switch (state)
        {
            case EmojiProcessor.STATE_WALKING:
            {
                if (cachedTrieNodeOnly)
                {
                    currentNode = cachedTrieNode;
                    
                    matchCount += 1;
                    
                    action = EmojiProcessor.ACTION_WALKING;          
                }

                else
                {
                    // 65038 is U+FE0E, the text presentation selector. It ends the walk without
                    // reporting an emoji.
                    if (codePoint == 65038)
                    {
                        reset();
                        
                        action = EmojiProcessor.ACTION_FLUSH;
                    }

                    else if (codePoint == 65039)
                    {
                        // 65039 is U+FE0F (VS16). It stays on the same node and does not add to
                        // matchCount.
                        action = EmojiProcessor.ACTION_WALKING;
                    }
                    
                    else if (currentNode.metadata == null)
                    {
                        // A node without metadata is only a prefix of longer sequences, so the
                        // walk is dropped.
                        reset();
                        
                        action = EmojiProcessor.ACTION_FLUSH;
                    }
                    
                    else if (matchCount == 1)
                    {
                        // Example: 1F600, FE0F, x. At x, matchCount is still 1 and lastCodepoint
                        // is FE0F, so the match counts as an emoji.
                        if (checkVariation())
                        {
                            // reset() does not clear lastMatch, so the caller can read it after
                            // ACTION_EMOJI.
                            lastMatch = currentNode;
                            
                            reset();
                        
                            action = EmojiProcessor.ACTION_EMOJI;
                        }
                        
                        else
                        {
                            reset();
                        
                            action = EmojiProcessor.ACTION_FLUSH;
                        }
                    }
                    
                    else
                    {
                        // Matches of two or more codepoints are reported without the variation
                        // check.
                        lastMatch = currentNode;
                        
                        reset();
                        
                        action = EmojiProcessor.ACTION_EMOJI;
                    }
                }

                break;
            }

            default:
            {
                if (cachedTrieNodeOnly)
                {
                    // A codepoint with a child at the root starts a walk at depth one.
                    state = EmojiProcessor.STATE_WALKING;
                    
                    currentNode = cachedTrieNode;
                    
                    matchCount = 1;
                        
                    action = EmojiProcessor.ACTION_WALKING;
                }
                
                else
                {
                    reset();
                        
                    action = EmojiProcessor.ACTION_FLUSH;
                }

                break;
            }
        }

        // This is set after the switch, so checkVariation sees the codepoint before the current
        // one.
        lastCodepoint = codePoint;
    
        return action;
    }

    /**
     * Resets the state for the start of a new emoji.
     */
    public final void reset()
    {
        state = EmojiProcessor.STATE_DEFAULT;
        
        currentNode = rootNode;
        
        matchCount = 0;
    }

    /**
     * Decides whether a single-codepoint match counts as an emoji: it does when its metadata
     * flag at slot 6 is set or when the last codepoint was the variation selector VS16.
     */
    public final boolean checkVariation()
    {
        Table b = currentNode.metadata.getRoot();
        
        int _off = b.offset(6);
        
        // An absent field or a zero byte here falls back to the VS16 test.
        if (_off == 0 || ((ByteBuffer) b.buffer).get(_off + b.position) == 0)
        {
            // since it is at depth one, we know there is at most one codepoint, and that is
            // in lastCodePoint.
            
            if (lastCodepoint != 0xFE0F)
            {
                return false;
            }
        }
        
        return true;
    }

}
