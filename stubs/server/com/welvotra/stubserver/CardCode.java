/*
 * Part of the stand-in for the app's HTTP JSON server (see StubServer): reads an ID card picture in place of the
 * outside recognition service, which can't be had. It reads no printed text: the card's fields stand on the picture
 * as a QR code (zxing) whose text is a JSON object of the fields that /business/tenantWorker/analysis answers
 * (name, sex, nation, birth, idCard, idCardAddress).
 */
package com.welvotra.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class CardCode {
    private CardCode() {
    }

    /** The fields in the QR code on this picture; null for no picture, no code, or a code that holds no JSON object. */
    static JsonObject read(byte[] picture) {
        try {
            BufferedImage image = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture));
            if (image == null) {
                return null;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            RGBLuminanceSource pixels = new RGBLuminanceSource(width, height, image.getRGB(0, 0, width, height, null, 0, width));
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            // a code that names no character set is read as UTF-8
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(pixels)), hints).getText();
            JsonElement fields = JsonParser.parseString(text);
            return fields.isJsonObject() ? fields.getAsJsonObject() : null;
        } catch (ReaderException | IOException | JsonParseException e) {
            return null;
        }
    }
}
