/*
 * OfferwallBase plus a setter for the internal listener that receives credits results.
 */
package app.listener;

public interface OfferwallAdapter extends OfferwallBase{
    void setInternalOfferwallListener(InternalOfferwallListener listener);

}
