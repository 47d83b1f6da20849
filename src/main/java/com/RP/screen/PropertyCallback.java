package com.RP.screen;

interface PropertyCallback {
    /**
     * callback method available for implementers
     *
     * @param propertyValue property value
     */
    void accept(String propertyValue);
}
