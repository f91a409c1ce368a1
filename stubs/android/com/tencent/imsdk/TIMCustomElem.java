/* Stand-in for the Tencent IM SDK's TIMCustomElem: the body of a custom (non-text) message, with
 * app-defined data, a description and extension bytes (TabActivity reads ext as JSON and desc as
 * a title). */
package com.tencent.imsdk;

public class TIMCustomElem {
    private byte[] data = new byte[0];
    private String desc = "";
    private byte[] ext = new byte[0];

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public byte[] getExt() {
        return ext;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }
}
