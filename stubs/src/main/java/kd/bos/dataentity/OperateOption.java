// Stand-in for the platform's operation options: no option changes how the stand-in operations run.
package kd.bos.dataentity;

public class OperateOption {
}
