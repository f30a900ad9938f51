package com.talnora.interfaces.common;

/**
 * Base of the SDK's feature products (the login products).
 */
public abstract class EfunBaseProduct {
}
