/* Stand-in for YSDK (sign-in, billing and anti-addiction service): an anti-addiction instruction;
 * type 1 and 2 are dialogs, 3 a web page. */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public int type;
    public int modal;
    public String url;
    public String title;
    public String content;
}
