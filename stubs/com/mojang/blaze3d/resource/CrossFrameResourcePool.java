// Stand-in for Blaze3D's CrossFrameResourcePool, the game renderer's resource pool.
package com.mojang.blaze3d.resource;

public class CrossFrameResourcePool implements GraphicsResourceAllocator {
}
