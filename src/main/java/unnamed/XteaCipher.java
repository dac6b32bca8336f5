package unnamed;

/**
 * <p>
 * XTEA block cipher with 32 rounds for byte arrays, usable on J2ME CLDC.
 * The encrypted output carries the plain-text length in its first integer.
 * </p>
 */
public final class XteaCipher
{


    //========================================================================
    // Constants and Variables
    //========================================================================
    private int[] keySchedule;


    //========================================================================
    // Constructors
    //========================================================================
    /**
     * This constructor takes the secret key as a byte array.
     *
     * @param cipherKey    key of at least 16 bytes
     */
    public XteaCipher(byte[] cipherKey) {
        // Only the first 16 bytes of the key are used; longer keys are accepted and the rest
        // ignored.
        keySchedule = new int[4];
        
        if (cipherKey == null) {
            throw new RuntimeException("Invalid key: Key was null");
        } else if (cipherKey.length < 16) {
            throw new RuntimeException("Invalid key: Length was less than 16 bytes");
        }
            
        int cipherKeyIndex = 0;
        
        // Convert the cipher key from byte[] to int[] (little-endian).
        for (int i = 0; i < 4; i++)
        {
            // Each four key bytes are read little-endian, whereas packBytes reads data big-endian.
            keySchedule[i] = ((cipherKey[cipherKeyIndex++] & 0xff))
            | ((cipherKey[cipherKeyIndex++] & 0xff) << 8)
            | ((cipherKey[cipherKeyIndex++] & 0xff) << 16)
            | ((cipherKey[cipherKeyIndex++] & 0xff) << 24);
        }
    }
    
    
    //========================================================================
    // Encryption and Decryption Methods
    //========================================================================
    public final byte[] encrypt(byte[] plainText) {
        // The number of 8-byte blocks, rounded up. 13 bytes gives 2 blocks, 5 ints and a 20-byte
        // result; empty input gives 1 int and 4 bytes.
        int dataLength = plainText.length / 8 + (plainText.length % 8 == 0 ? 0 : 1);

        // Create an integer array of two integers per block
        // plus one for the plain-text length.
        int[] dataInts = new int[(dataLength << 1) + 1];

        // The block loop starts at index 1, so this length passes through unencrypted.
        dataInts[0] = plainText.length;
        
        // Pack the byte array to integer array
        packBytes(plainText, dataInts, 1);
        
        // A short final block is padded with zero bytes, since a new int array starts zeroed.
        xteaDataBlock(dataInts, true/* encrypt*/);
        
        // Unpack encrypted data and return it
        return unpackBytes(dataInts, 0, dataInts.length << 2);
    }



    public final byte[] decrypt(byte[] encryptedData) {
        // Encrypted data must be a multiple of 4 in length
        if (encryptedData.length % 4 != 0) {
            // Valid input is 4 + 8n bytes: 20 is accepted, while 16 and 18 return null.
            return null;
        // Encrypted data must hold an odd number of integers (length plus whole blocks)
        } else if (encryptedData.length / 4 % 2 != 1) {
            return null;
        }
        
        // Create an integer array to contain the decrypted data
        int[] dataInts = new int[encryptedData.length / 4];
        
        // Pack the byte array to integer array
        packBytes(encryptedData, dataInts, 0);
        
        xteaDataBlock(dataInts, false/* encrypt*/);
        
        // Unpack decrypted data and return it
        return unpackBytes(dataInts, 1, dataInts[0]);
    }


    /**
    * Encrypts or decrypts an integer array of data blocks using XTEA
    *
    * @param dataInts             Integer array of the block of data to be
    *                               encrypted or decrypted.
    * @param isEncrypt            If true the block is encrypted, false otherwise.
    */
    private void xteaDataBlock(int[] dataInts, boolean isEncrypt) {
        // Arrays of even length are left unchanged.
        if (dataInts.length % 2 == 1) {
            for (int i = 1; i < dataInts.length; i += 2) {
                int roundNum, v0, v1, sum, delta;
                
                roundNum = 32;			 // 32 rounds
                v0 = dataInts[i];
                v1 = dataInts[i + 1];
                
                if (isEncrypt) {
                    sum = 0;
                    delta = 0x9e3779b9;            
                    while (roundNum-- > 0) {
                        sum += delta;
                        // + binds tighter than ^ and >>> tighter than ^, so this reads ((v1 << 4)
                        // + k0) ^ v1, plus (sum ^ (v1 >>> 5)), plus k1.
                        v0 += ((v1 << 4) + keySchedule[0] ^ v1) + (sum ^ v1 >>> 5) + keySchedule[1];
                        v1 += ((v0 << 4) + keySchedule[2] ^ v0) + (sum ^ v0 >>> 5) + keySchedule[3];
                    }

                    // Write the encrypted data to the output data array.
                    dataInts[i] = v0;
                    dataInts[i + 1] = v1;
                } else {
                    delta = 0x9e3779b9;
                    // delta << 5 is 32 times delta with int wraparound, the sum reached after the
                    // 32 encryption rounds.
                    sum = delta << 5;
                    
                    // Inverse rounds starting from the final sum
                    while (roundNum-- > 0) {
                        // Rounds run in inverse order: v1 is undone before v0, and sum steps back
                        // after both.
                        v1 -= ((v0 << 4) + keySchedule[2] ^ v0) + (sum ^ v0 >>> 5) + keySchedule[3];
                        v0 -= ((v1 << 4) + keySchedule[0] ^ v1) + (sum ^ v1 >>> 5) + keySchedule[1];
                        sum -= delta;
                    }
                    
                    // Write the decrypted data to the output data array.
                    dataInts[i] = v0;
                    dataInts[i + 1] = v1;
                }
            }
        }
    }

    
    //========================================================================
    // Utility Methods
    //========================================================================
    /**
    * Packs an array of bytes, starting at an offset into an array of integers.
    *
    * @param bytes                The byte array which is to be packed.
    * @param outputArray          The resulting packed integer array.
    * @param outputStartIndex     The offset index at which packing will start.
    */
    private static void packBytes(byte[] bytes, int[] outputArray, int outputStartIndex) {
        // Nothing is packed if the output array is too small
        if (outputStartIndex + bytes.length / 4 > outputArray.length) return;
        
        // Clear the output array
        if (outputStartIndex < outputArray.length) outputArray[outputStartIndex] = 0;
        
        // Declare byte packing variables
        int bitPos = 24;
        int arrayIndex = outputStartIndex;
        
        // For each byte in the array perform byte packing
        for (int i = 0; i < bytes.length; i++) {
            // Shift the current byte into position and OR the result into the current integer
            outputArray[arrayIndex] |= (bytes[i] & 0xff) << bitPos;
            // Bytes fill each int from the high byte down, so data is packed big-endian. After the
            // low byte, the next int is cleared and filling moves on to it.
            if (bitPos == 0)
            {
                bitPos = 24;
                arrayIndex++;
                // Clear the next integer before packing into it
                if (arrayIndex < outputArray.length) outputArray[arrayIndex] = 0;
            } else
            {
                bitPos -= 8;
            }
        }
    }
    
    
    /**
    * Unpacks an array of bytes from an array of integers starting at integer
    * index <tt>inputStartIndex</tt>.
    *
    * @param dataInts             The packed integer array to be unpacked.
    * @param inputStartIndex      The start index (int) of the integer array to be unpacked.
    * @param length               The number of bytes to be unpacked.
    *
    * @return byte[] An array of bytes representing the integers unpacked into bytes,
    *                or null if the length is negative or too large.
    */
    private static byte[] unpackBytes(int[] dataInts, int inputStartIndex, int length) {
        // Check that the length specified is valid
        if (length < 0 || length > (dataInts.length - inputStartIndex) << 2)
            return null;
        
        // Create the result byte array of the length required
        byte[] result = new byte[length];
        
        // Declare byte packing variables
        int arrayIndex = inputStartIndex;
        int j = 0;
        
        // For each integer to unpack, shift the byte into its correct location
        // and write that byte to the output array.
        for (int i = 0; i < length; i++)
        {
            // The cast keeps only the low 8 bits, so sign extension from >> does not matter.
            result[i] = (byte) (dataInts[arrayIndex] >> (24 - (j * 8)));
            
            // After writing 4 bytes the position in the integer array proceeds
            if (++j == 4)
            {
                j = 0;
                arrayIndex++;
            }
        }
        
        return  result;
    }
}
