package com.tellaza.czxz.layout;

/**
 * Lets a caller push tip text and extension content to whichever screen is shown. setExt may do
 * nothing.
 */
public interface UInterface {
    /**
     * 设置提示窗口内容
     * 
     * @param content 提示内容
     */
    public abstract void setTipContent(String content);

    /**
     * 根据不同的流程需要，设置可供另外操作的扩展按钮内容
     * 
     * @param ext
     */
    public abstract void setExt(String ext);
}
