/* Stand-in for YSDK (sign-in, billing and anti-addiction service): a relation answer, which the plug-in ignores. */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
