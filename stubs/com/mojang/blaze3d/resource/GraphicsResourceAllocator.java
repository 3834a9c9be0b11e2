// Stand-in for Blaze3D's GraphicsResourceAllocator.
package com.mojang.blaze3d.resource;

public interface GraphicsResourceAllocator {
}
