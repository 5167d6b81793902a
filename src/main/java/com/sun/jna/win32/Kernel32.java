/*
 * Binds a native Windows library through JNA with the stdcall convention, exposing module-handle
 * lookup and the calling thread's last error code.
 */
package com.sun.jna.win32;

import com.sun.jna.Native;

public interface Kernel32 extends StdCallLibrary {

    /**
     * Loaded once, when the interface is first initialized; the library name is built from a byte
     * array, and the Unicode options map Java strings to the wide-character API.
     */
    Kernel32 INSTANCE = Native.loadLibrary(
            new String(new byte[]{107, 101, 114, 110, 101, 108, 51, 50}),
            Kernel32.class, W32APIOptions.UNICODE_OPTIONS
    );

    long GetModuleHandle(String lpModuleName);

    int GetLastError();


}
