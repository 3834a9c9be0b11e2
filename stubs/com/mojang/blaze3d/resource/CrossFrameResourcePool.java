// Stand-in for Blaze3D's CrossFrameResourcePool.
package com.mojang.blaze3d.resource;

public class CrossFrameResourcePool implements GraphicsResourceAllocator {
}
