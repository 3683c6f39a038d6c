package com.fendalio.mc.cui;

/**
 * 
 * This class and its descendants are made as anchor for GUI rsrc IDs
 */
public class ResourceAnchor
{
}
