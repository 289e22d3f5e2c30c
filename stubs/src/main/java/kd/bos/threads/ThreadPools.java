// Stand-in for the platform's thread-pool factory: makes fixed pools of daemon threads.
package kd.bos.threads;

public class ThreadPools {

    public static ThreadPool newFixedThreadPool(String poolName, int poolSize, String groupName) {
        return new ThreadPool(groupName + "-" + poolName, poolSize);
    }
}
