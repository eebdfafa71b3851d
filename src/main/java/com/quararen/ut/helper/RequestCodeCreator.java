package com.quararen.ut.helper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out request codes that differ from each other for the life of the process. They stay in the
 * lower 16 bits, which FragmentActivity requires of a request code.
 */
public class RequestCodeCreator {

    private static final AtomicInteger next = new AtomicInteger(0x1000);

    public static int generate() {
        return next.getAndIncrement() & 0xffff;
    }
}
