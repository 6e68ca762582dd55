/*
 * Checked exception that DbManager throws, wrapping SQL and reflection failures.
 */
package com.dorrirel.library.db;

/**
 * Database error.
 */
public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
