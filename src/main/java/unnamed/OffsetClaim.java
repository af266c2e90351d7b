/*
 * Claims a cursor's start position once: claim fails while offset is non-negative, otherwise it
 * stores start and lowers end to it if end is larger; release resets offset to -1, clears buffer
 * and reads blocks from the stored position.
 */
package unnamed;

public final class OffsetClaim extends Claimable
{
    public long offset;
    public Buffer buffer;
    
    
    @Override
    public final boolean claim(ReadContext ctx)
    {
        RangeCursor cursor = (RangeCursor) ctx;
        
        if (offset >= 0) return false;
        
        long start = cursor.start;
        if (start < cursor.end)
            cursor.end = start;
        
        this.offset = start;
        return true;
    }
    
    @Override
    public final Block[] release(ReadContext ctx)
    {
        RangeCursor cursor = (RangeCursor)ctx;
        
        long pos = offset;
        offset = -1;
        buffer = null;
        
        return cursor.readBlocks(pos);
    }
}
