// Stand-in for the platform's local cache settings: timeout, size and time-to-live, kept as given.
package kd.bos.cache;

public class CacheConfigInfo {

    private int timeout;
    private int maxItemSize;
    private boolean timeToLive = true;


    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }


    public void setMaxItemSize(int maxItemSize) {
        this.maxItemSize = maxItemSize;
    }


    public void setTimeToLive(boolean timeToLive) {
        this.timeToLive = timeToLive;
    }
}
