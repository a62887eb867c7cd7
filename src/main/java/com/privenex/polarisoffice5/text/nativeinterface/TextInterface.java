package com.privenex.polarisoffice5.text.nativeinterface;

/**
 * Java front of the native text print engine, the owner TextNative is made for. Nothing in the
 * viewer makes one or calls the print engine.
 */
public class TextInterface {
}
