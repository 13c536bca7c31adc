/*
 * Defines the barcode-type flags that recognize() takes as its long barcodeTypes argument, plus a
 * lookup that turns one such value into a display name. Each single symbology owns one bit of a
 * 32-bit mask, so types are combined with bitwise OR and group constants are unions of those bits.
 * The name lookup works on exact values, so it names single flags and the listed group masks but
 * not arbitrary combinations.
 */
package com.wellaza.BarcodeXpress.BXAPI;

/**
 * BXTypeConstants provides static barcode type and barcode symbology
 * constants.  The constants can be used to set the barcode type
 * parameter before calling a type of recognize() method.
 *
 * @see BXAPI
 */
public class BXTypeConstants {
    /**
     * Unknown barcode type.
     */
    public static final long UnknownBarcodeType = 0L;

    /**
     * All barcode types.
     */
    public static final long AllBarcodeTypes = (long) 0xFFFFFFFF;

    /**
     * Matrix barcodes.
     */
    public static final long AztecBarcodeType = 0x020000000;
    /**
     * Although grouped as matrix types, these are single-bit flags like the linear ones and can be
     * OR'ed with them into one mask.
     */
    public static final long DataMatrixBarcodeType = 0x00400000;
    public static final long GS1DataBarType = 0x40000000;
    public static final long PDF417BarcodeType = 0x00200000;
    public static final long QRCodeBarcodeType = 0x02000000;

    /**
     * Common mobile barcode types.
     */
    public static final long CommonMobileBarcodeTypes = 0x4280F900;

    /**
     * 2 width linear barcode types.
     */
    public static final long Industry2of5BarcodeType = 0x00000001;
    /**
     * The 2of5 flags are not declared in bit order; IATA holds 0x04 and DataLogic 0x08.
     */
    public static final long Interleaved2of5BarcodeType = 0x00000002;
    public static final long DataLogic2of5BarcodeType = 0x00000008;
    public static final long IATA2of5BarcodeType = 0x00000004;
    public static final long Inverted2of5BarcodeType = 0x00000010;
    public static final long Matrix2of5BarcodeType = 0x00000040;
    public static final long CodabarBarcodeType = 0x00000200;
    public static final long Code93BarcodeType = 0x00000400;
    /**
     * Covers bits 0x001 through 0x200 plus Code39Extended (0x00800000); that also takes in
     * BCDMatrix, Code32 and Code39, which are declared under other types, but not Code93 (0x400),
     * which FourWidthBarcodeType holds.
     */
    public static final long TwoWidthBarcodeType = 0x008003FF;

    /**
     * 4 width linear barcode types.
     */
    public static final long FourWidthBarcodeType = 0x0107FC00;

    /**
     * 1D mobile barcode types.
     */
    public static final long Common1DMobileBarcodeTypes = 0x0080F900;

    /**
     * Other barcode types.
     */
    public static final long BCDMatrixBarcodeType = 0x00000020;
    /**
     * The flags below fill the gaps between the two-width and four-width bits; TwoWidthBarcodeType
     * | FourWidthBarcodeType gives 0x0187FFFF, which equals All1DBarcodesType.
     */
    public static final long Code32BarcodeType = 0x00000080;
    public static final long Add2BarcodeType = 0x00020000;
    public static final long Code39BarcodeType = 0x00000100;
    public static final long Add5BarcodeType = 0x00010000;
    /**
     * Code93Extended and Code39Extended sit above the low 1D bits, which is why the two-width and
     * four-width group masks reach up to 0x00800000 and 0x01000000.
     */
    public static final long Code93ExtendedBarcodeType = 0x01000000;
    public static final long Code39ExtendedBarcodeType = 0x00800000;
    public static final long Code128BarcodeType = 0x00000800;
    public static final long EAN13BarcodeType = 0x00001000;
    public static final long EAN8BarcodeType = 0x00002000;
    public static final long UPCABarcodeType = 0x00004000;
    public static final long UPCEBarcodeType = 0x00008000;
    public static final long EAN128BarcodeType = 0x00040000;
    public static final long PatchCodeBarcodeType = 0x00080000;
    public static final long PostNetBarcodeType = 0x00100000;

    /**
     * Postal barcode types.
     */
    public static final long AustralianPost4StateBarcodeType = 0x10000000;
    public static final long IntelligentMailBarcodeType = 0x04000000;
    public static final long RoyalPost4StateBarcodeType = 0x08000000;
    /**
     * The int literal 0x80000000 is negative, so the cast sign-extends it and the long holds
     * 0xFFFFFFFF80000000; casting back to int in toString recovers 0x80000000, so the case still
     * matches.
     */
    public static final long UPU4StateBarcodeType = (long) 0x80000000;

    /**
     * Gets the string equivalent of a barcode type.
     *
     * @param bt The barcode type.
     * @return The string equivalent of the barcode type.
     */
    public static String toString(long bt) {
        // Only the low 32 bits of the argument take part, and the value must equal a constant
        // exactly: Code39BarcodeType | Code128BarcodeType (0x900) matches no case and falls to the
        // default.
        switch ((int) bt) {
        case (int) UnknownBarcodeType:
            return "UnknownBarcodeType";
        // AllBarcodeTypes is -1L because the int literal 0xFFFFFFFF is -1; its int cast is -1, the
        // same value as any long whose low 32 bits are all set.
        case (int) AllBarcodeTypes:
            return "AllBarcodeTypes";
        case (int) DataLogic2of5BarcodeType:
            return "DataLogic2of5BarcodeType";
        case (int) IATA2of5BarcodeType:
            return "IATA2of5BarcodeType";
        case (int) Interleaved2of5BarcodeType:
            return "Interleaved2of5BarcodeType";
        case (int) Industry2of5BarcodeType:
            return "Industry2of5BarcodeType";
        case (int) Inverted2of5BarcodeType:
            return "Inverted2of5BarcodeType";
        case (int) Matrix2of5BarcodeType:
            return "Matrix2of5BarcodeType";
        case (int) Code32BarcodeType:
            return "Code32BarcodeType";
        case (int) CodabarBarcodeType:
            return "CodabarBarcodeType";
        // Code39 and Code39Extended give the same "CODE_39" name, so this string cannot tell them
        // apart; several other cases also return short names such as "EAN_13" instead of the
        // constant's name.
        case (int) Code39BarcodeType:
            return "CODE_39";
        case (int) Code39ExtendedBarcodeType:
            return "CODE_39";
        case (int) Code93ExtendedBarcodeType:
            return "Code93ExtendedBarcodeType";
        case (int) Code93BarcodeType:
            return "Code93BarcodeType";
        case (int) Code128BarcodeType:
            return "CODE_128";
        case (int) EAN13BarcodeType:
            return "EAN_13";
        case (int) EAN8BarcodeType:
            return "EAN_8";
        case (int) UPCABarcodeType:
            return "UPC_A";
        case (int) UPCEBarcodeType:
            return "UPC_E";
        case (int) Add5BarcodeType:
            return "Add5BarcodeType";
        case (int) Add2BarcodeType:
            return "Add2BarcodeType";
        case (int) EAN128BarcodeType:
            return "EAN128BarcodeType";
        case (int) PatchCodeBarcodeType:
            return "PatchCodeBarcodeType";
        case (int) PostNetBarcodeType:
            return "PostNetBarcodeType";
        case (int) PDF417BarcodeType:
            return "PDF417BarcodeType";
        case (int) AztecBarcodeType:
            return "AztecBarcodeType";
        case (int) QRCodeBarcodeType:
            return "QR_CODE";
        case (int) GS1DataBarType:
            return "GS1 Data Bar";
        case (int) DataMatrixBarcodeType:
            return "DataMatrixBarcodeType";
        case (int) RoyalPost4StateBarcodeType:
            return "RoyalPost4StateBarcodeType";
        case (int) AustralianPost4StateBarcodeType:
            return "AustralianPost4StateBarcodeType";
        case (int) UPU4StateBarcodeType:
            return "UPU4StateBarcodeType";
        case (int) IntelligentMailBarcodeType:
            return "IntelligentMailBarcodeType";
        case (int) TwoWidthBarcodeType:
            return "TwoWidthBarcodeType";
        case (int) FourWidthBarcodeType:
            return "FourWidthBarcodeType";
        // Common1DMobileBarcodeTypes (0x0080F900) is Code39, Code128, EAN13, EAN8, UPCA, UPCE and
        // Code39Extended; adding QRCode and GS1DataBar gives CommonMobileBarcodeTypes
        // (0x4280F900).
        case (int) Common1DMobileBarcodeTypes:
            return "Common1DMobileBarcodeTypes";
        // All1DBarcodesType is declared after this method, which a switch label may reference
        // because it is a compile-time constant.
        case (int) All1DBarcodesType:
            return "All1DBarcodesType";
        case (int) BCDMatrixBarcodeType:
            return "BCDMatrixBarcodeType";
        case (int) CommonMobileBarcodeTypes:
            return "CommonMobileBarcodeTypes";
        // This text differs from "UnknownBarcodeType", which is returned only for the value 0.
        default:
            return "Unknown Barcode Type";
        }
    }

    /**
     * All 1D barcode types.
     */
    public static final long All1DBarcodesType = 0x0187FFFF;
}
