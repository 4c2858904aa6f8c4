/*
 * Checked exception that carries load and parse failures out of the preload classes, optionally
 * wrapping a causing Throwable.
 */
package com.motorola.sprint.omadm.overlay.preload;

public class OMAPriException extends Exception {

    /**
     * Fixed serial version for the Serializable contract inherited from Exception.
     */
    private static final long serialVersionUID = 1L;

    public OMAPriException() {
        super();
    }

    public OMAPriException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public OMAPriException(String detailMessage) {
        super(detailMessage);
    }

    public OMAPriException(Throwable throwable) {
        super(throwable);
    }

}
