/*
 * Unchecked exception carrying only a message, passed unchanged to RuntimeException.
 */
package low.moe;

public class WrappedMissingLibraryException extends RuntimeException
{
    public WrappedMissingLibraryException(String msg)
    {
        super(msg);
    }
}
