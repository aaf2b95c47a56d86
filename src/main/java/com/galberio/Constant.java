package com.galberio;

/**
 * Base of Constant_Sdk; the shared constants live in the subclasses.
 */
public class Constant {
}
