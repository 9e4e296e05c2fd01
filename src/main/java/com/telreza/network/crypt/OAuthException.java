/*
 * Exception for the OAuth crypto code that carries a numeric error code, takes its message from a
 * fixed code-to-text table, and can render itself as a small JSON error object.
 */
package com.telreza.network.crypt;

/**
 * OAuth的异常类
 *
 */
public class OAuthException extends Exception {

    private static final long serialVersionUID = 754272556726539444L;

    /**
     * 校验签名失败
     */
    public static final int VALIDATE_SIGNATURE_ERROR = -40001;

    /**
     * 解析密文失败
     */
    public static final int PARSE_ERROR = -40002;

    /**
     * 计算签名失败
     */
    public static final int COMPUTE_SIGNATURE_ERROR = -40003;

    /**
     * 校验ConsumerSecret失败
     */
    public static final int VALIDATE_CONSUMER_ERROR = -40005;

    /**
     * AES加密失败
     */
    public static final int ENCRYPT_AES_ERROR = -40006;

    /**
     * 超时请求
     */
    public static final int TIMESTAMP_ERROR = -40007;

    /**
     * Maps each declared code to its text; any other code yields null, so such an exception has a
     * null message.
     */
    private static String getMessage(int code) {
        switch (code) {
            case VALIDATE_SIGNATURE_ERROR:
                return "校验签名失败";
            case PARSE_ERROR:
                return "解析密文失败";
            case COMPUTE_SIGNATURE_ERROR:
                return "计算签名失败";
            case VALIDATE_CONSUMER_ERROR:
                return "校验ConsumerSecret失败";
            case ENCRYPT_AES_ERROR:
                return "AES加密失败";
            case TIMESTAMP_ERROR:
                return "超时请求";
            default:
                return null;
        }
    }

    private int code;

    public OAuthException(int code) {
        // The message is fixed at construction from the code, so getMessage() later returns the
        // same table text.
        super(getMessage(code));
        this.code = code;
    }

    /**
     * @return 错误码
     */
    public int getCode() {
        return code;
    }


    final static String FORMART = "{\"errcode\":%1$s, \"errmsg\":\"%2$s\"}";
    public String toJSONString(){
        // Argument 1 fills errcode and argument 2 fills errmsg; code -40003 gives
        // {"errcode":-40003, "errmsg":"计算签名失败"}, and an unmapped code puts the word null into
        // errmsg.
        return String.format(FORMART, code, getMessage());
    }

    /**
     * Prints the JSON form of a COMPUTE_SIGNATURE_ERROR exception to standard output.
     */
    public static void main(String[] args) {
        OAuthException e = new OAuthException(COMPUTE_SIGNATURE_ERROR);
        System.out.println(e.toJSONString());
    }

}
