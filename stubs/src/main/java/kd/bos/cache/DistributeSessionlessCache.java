// Stand-in for the platform's distributed (cluster-wide) cache: the project only holds it; no job calls its operations.
package kd.bos.cache;

public class DistributeSessionlessCache {
}
