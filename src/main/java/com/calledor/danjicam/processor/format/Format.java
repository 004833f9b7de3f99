/*
 * Selects which ImageProcessor routine DecodeBitmap applies to a captured photo.
 */
package com.calledor.danjicam.processor.format;

import java.io.Serializable;

/**
 * Photo Process Format
 */

public enum Format implements Serializable {
    SQUARE,
    DEFAULT
}
