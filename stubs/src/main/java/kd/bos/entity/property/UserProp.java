// Stand-in for the platform's user reference property: a basedata reference to a user.
package kd.bos.entity.property;

public class UserProp extends BasedataProp {
}
