/*
 * Builds two 64-character encoding alphabets and one shared 128-entry reverse lookup once, at
 * class load. The static block fills standardAlphabet, then urlAlphabet, then decodeTable.
 * decodeTable is built from explicit character-code ranges rather than read from the alphabets.
 */
package unnamed;

public class Base64 {

   static char[] standardAlphabet = new char[64];
   static char[] urlAlphabet;
   static int[] decodeTable;

   static {
      int i;
      for(i = 0; i < 26; ++i) {
         // Indices 0-25 map to 'A'-'Z', since 65 is 'A'; index 2 gives 67, 'C'.
         standardAlphabet[i] = (char)(i + 65);
      }

      for(i = 26; i < 52; ++i) {
         // Indices 26-51 map to 'a'-'z'; index 26 gives 97, 'a'.
         standardAlphabet[i] = (char)(i + 97 - 26);
      }

      for(i = 52; i < 62; ++i) {
         // Indices 52-61 are the digits, with index 52 giving 48, '0'.
         standardAlphabet[i] = (char)(i - 52 + 48);
      }

      standardAlphabet[62] = '+';
      standardAlphabet[63] = '/';
      // same as the standard alphabet, with '*' and '-' in place of '+' and '/'
      urlAlphabet = new char[64];

      for(i = 0; i < 26; ++i) {
         urlAlphabet[i] = (char)(65 + i);
      }

      for(i = 26; i < 52; ++i) {
         urlAlphabet[i] = (char)(i + 97 - 26);
      }

      for(i = 52; i < 62; ++i) {
         urlAlphabet[i] = (char)(i + 48 - 52);
      }

      urlAlphabet[62] = '*';
      urlAlphabet[63] = '-';
      // reverse lookup that accepts characters of both alphabets; -1 marks invalid characters
      decodeTable = new int[128];

      for(i = 0; i < decodeTable.length; ++i) {
         decodeTable[i] = -1;
      }

      for(i = 65; i <= 90; ++i) {
         decodeTable[i] = i - 65;
      }

      for(i = 97; i <= 122; ++i) {
         decodeTable[i] = i + 26 - 97;
      }

      for(i = 48; i <= 57; ++i) {
         decodeTable[i] = i + 52 - 48;
      }

      // '+' (43) and '*' (42) both decode to 62, and '/' (47) and '-' (45) both decode to 63.
      decodeTable[43] = decodeTable[42] = 62;
      decodeTable[47] = decodeTable[45] = 63;
   }
}
