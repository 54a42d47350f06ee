/*
 * Response whose data holds only the server's status code and message, both kept as strings.
 */
package com.prilevio.plat.http.response;

public class CommonStatusResponse extends BaseResponse<CommonStatusResponse.Status> {

    public static class Status {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
