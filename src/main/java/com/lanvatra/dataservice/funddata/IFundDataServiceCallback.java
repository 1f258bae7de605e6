package com.lanvatra.dataservice.funddata;

public interface IFundDataServiceCallback {
    /**
     * called when the response data has been parsed.
     *
     * @param data request data with callback
     * @param sender the service that made the request
     */
    public void onGetData(Object data, Object sender);

    /**
     * error in http request
     *
     * @param responseCode http request response code
     * @param msg error message
     * @param e cause of the error
     * @param sender the service that made the request
     */
    public void onGetError(int responseCode, String msg, Throwable e, Object sender);
}
