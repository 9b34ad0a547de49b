/*
 * An error record that exposes getters only. Its fields are written by the nested Builder, which
 * fills a single instance and hands it out from build.
 */
package com.branelin.core.info;

import com.base.IPublic;

/**
 * An SDK error: the client code and message, the domain it came from (client or server), the
 * server's code and answer, and the exception behind it. Built with newBuilder(clientCode).
 */
public class BranelinSDKError implements IPublic {
    private int clientCode;
    private String clientMessage;
    private String errorDomain;
    private int domainCode;
    private String domainMessage;
    private Throwable exception;

    /**
     * The client code is the one required value. Fields that are never set keep Java defaults: 0
     * for domainCode and null for the strings and the exception.
     */
    public static Builder newBuilder(int clientCode) {
        return new Builder(clientCode);
    }

    public int getClientCode() {
        return clientCode;
    }

    public String getClientMessage() {
        return clientMessage;
    }

    public String getErrorDomain() {
        return errorDomain;
    }

    public int getDomainCode() {
        return domainCode;
    }

    public String getDomainMessage() {
        return domainMessage;
    }

    public Throwable getException() {
        return exception;
    }

    /**
     * Prints every field, so unset ones show as null or 0. For example,
     * newBuilder(10009).setMessage("x") prints errorDomain=null and domainCode=0.
     */
    @Override
    public String toString() {
        return "BranelinSDKError{clientCode=" + clientCode + ", clientMessage=" + clientMessage + ", errorDomain=" + errorDomain
                + ", domainCode=" + domainCode + ", domainMessage=" + domainMessage + ", exception=" + exception + "}";
    }

    public static class Builder {
        private final BranelinSDKError error = new BranelinSDKError();

        /**
         * This constructor is package-private, so code outside this package gets a Builder only
         * through newBuilder.
         */
        Builder(int clientCode) {
            error.clientCode = clientCode;
        }

        public Builder setMessage(String message) {
            error.clientMessage = message;
            return this;
        }

        public Builder setDomain(String domain) {
            error.errorDomain = domain;
            return this;
        }

        public Builder setDomainCode(int code) {
            error.domainCode = code;
            return this;
        }

        /**
         * The raw response is stored as domainMessage, which is the value getDomainMessage
         * returns.
         */
        public Builder setRawResponse(String response) {
            error.domainMessage = response;
            return this;
        }

        public Builder setException(Throwable exception) {
            error.exception = exception;
            return this;
        }

        /**
         * Returns the builder's one instance, not a copy, so calling a setter after build still
         * changes the error already returned.
         */
        public BranelinSDKError build() {
            return error;
        }
    }
}
