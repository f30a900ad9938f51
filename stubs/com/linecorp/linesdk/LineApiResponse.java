// Stand-in for the LINE SDK's API response (LINE Login stand-in).
package com.linecorp.linesdk;

public class LineApiResponse<R> {

    private final LineApiResponseCode responseCode;
    private final R responseData;

    public LineApiResponse(LineApiResponseCode responseCode, R responseData) {
        this.responseCode = responseCode;
        this.responseData = responseData;
    }

    public boolean isSuccess() {
        return responseCode == LineApiResponseCode.SUCCESS;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    /**
     * Gives null when there is no data; the LINE SDK throws NoSuchElementException instead.
     */
    public R getResponseData() {
        return responseData;
    }
}
