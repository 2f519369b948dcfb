package com.pritedor.mall.modle.entry.event;

/**
 * Posted after a material was published, so the material lists reload.
 */
public class UploadMaterialEvent {
}
