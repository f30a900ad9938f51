package com.talnora.sdk.entrance.entity;

/**
 * A community page request; neither login product opens one.
 */
public class EfunSocialEntity {
}
