package com.bravebex.resources;

/**
 * Wrapper for resource attributes.
 */
public final class Attrs {};
