/*
 * Converts between text, bytes and lowercase hex strings, and builds on those conversions a
 * reversible XOR scrambling, a SHA-1 hex digest, a yyyyMMdd date stamp and quoted SQL literals.
 * Encripta hex-encodes its input, XORs those hex characters with a repeated key and hex-encodes
 * the result. DesEncripta undoes that through StrHToBytes, BytesHToStr and StrHToStr. Most
 * converters catch their own exceptions, print a short tag and return null, 0 or an empty string
 * instead of throwing.
 */
package com.fennenex.facturaradec2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CUtilStr {
    /**
     * Lowercase digits indexed by nibble value, shared by every hex encoder here.
     */
    final private static char[] HEXCHAR = {
            '0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    /**
     * Shared scratch buffer that Hw fills before copying out; only its first four slots are used.
     */
    private static char charData[] = new char[200];

    /**
     * Takes the low 16 bits as four hex digits, high nibble first, so 300 gives "012c" and 0x12345
     * gives "2345".
     */
    public static String Hw(int aWord) {
        String r=null;
        try{
            charData[0] = HEXCHAR[(aWord >> 12) & 0xf];
            charData[1] = HEXCHAR[(aWord >>  8) & 0xf];
            charData[2] = HEXCHAR[(aWord >>  4) & 0xf];
            charData[3] = HEXCHAR[(aWord >>  0) & 0xf];
            r = new String(charData, 0 ,4);
        }catch(Exception e){
            System.out.println("us.h " + e);
        };
        return r;
    }
    /**
     * Writes two hex digits per byte starting at aindex, so bytes 0x0f, 0xa0 give "0fa0"; an index
     * past the array end is caught and yields null.
     */
    public static String ArrayToStrH(byte[] Origen, int aindex, int aSize){
        String r = null;
        try{
            // Transferir
            char[] charData = new char[2 * aSize];
            int I, j;
            j = 0;
            for(I = 0; I<aSize; I++){
                charData[j++] = HEXCHAR[(Origen[aindex+I] >> 4) & 0xf];
                charData[j++] = HEXCHAR[(Origen[aindex+I] >> 0) & 0xf];
            }
            r = new String(charData, 0, j);
        }catch(Exception e){
            System.out.println("us.atsh " + e);
        };
        return r;
    }
    /**
     * Only the low eight bits of each char survive the byte cast, so "0" becomes "30" and chars
     * above 0xff lose their high bits; a null input yields null.
     */
    public static String StrToStrH(String astr){
        String r = null;
        try{
            char ch;
            char[] charData = new char[2 * astr.length()];
            int j;
            j = 0;
            for(int I = 0; I < astr.length(); I++){
                ch = astr.charAt(I);
                byte ch1 = (byte) ch;
                charData[j++] = HEXCHAR[(ch1 >> 4) & 0xf];
                charData[j++] = HEXCHAR[(ch1 >> 0) & 0xf];
            }
            r = new String(charData, 0, j);
        }catch(Exception e){
            System.out.println("us.sToSH " + e);
        };
        return r;
    }
    /**
     * Keeps only ASCII digits and letters, so "A-1 b" becomes "A1b"; a null input yields null.
     */
    public static String TrimAlfaNum(String astr){
        String r;
        try{
            char ch;
            r = "";
            for(int I = 0; I < astr.length(); I++){
                ch = astr.charAt(I);
                if( ((ch<='9')&(ch>='0')) | ((ch>='A')&(ch<='Z'))|((ch<='z')&(ch>='a'))){
                    r += ch;
                };
            }
        }catch(Exception e){
            System.out.println("us.sToSH " + e);
            r = null;
        };
        return r;
    }

    /**
     * Upper-cases first so "a5" and "A5" both give 0xA5: the high nibble 10 is shifted to 160 and
     * then 5 is added. A char that is not a hex digit counts as 0, and a string under two chars is
     * caught and yields 0.
     */
    public static byte StrHToByte(String astr){
        byte rto;
        try{
            byte ch1;
            astr = astr.toUpperCase();
            char ch = astr.charAt(0);
            ch1 = 0;
                 if( ((ch<='9')&(ch>='0'))){ch1 = (byte) (ch-'0');}
            else if( ((ch<='F')&(ch>='A'))){ch1 = (byte) ((ch-'A')+10);};
            rto = (byte) (ch1<<4);
            ch = astr.charAt(1);
            if( ((ch<='9')&(ch>='0'))){rto += ch-'0';}
            else if( ((ch<='F')&(ch>='A'))){rto += ch-'A'+10;};
        }catch(Exception e){
            System.out.println("us.shtb " + e);
            rto = 0;
        };
        return rto;
    }
    public static char StrHToChar(String astr){
        byte rto = StrHToByte(astr);
        return (char)rto;
    }

    /**
     * Reads length/2 pairs, so an odd trailing char is dropped.
     */
    public static byte[] StrHToBytes(String str1){
        int size1 = str1.length()/2;
        byte[] datos = new byte[size1];
        for(int i=0;i<size1;i++){
            String s2 = str1.substring(i*2,i*2+2);
            datos[i] = StrHToByte(s2);
        }
        return datos;
    }
    /**
     * Widens each byte straight to a char, so bytes holding ASCII hex digits come back as the same
     * digits.
     */
    public static String BytesHToStrH(byte[] datos){
        String s1 = "";
        for(int i=0;i<datos.length;i++){
            s1 += (char)datos[i];
        }
        return s1;
    }

    /**
     * Turns the bytes into chars and then decodes them as hex pairs, which is how DesEncripta gets
     * back its text.
     */
    public static String BytesHToStr(byte[] datos){
        String s1 = "";
        for(int i=0;i<datos.length;i++){
            s1 += (char)datos[i];
        }
        return StrHToStr(s1);
    }

    /**
     * An odd last char is ignored; any exception, such as from a null input, yields null.
     */
    public static String StrHToStr(String astr){
        String rto;
        try{
            rto = "";
            for(int i = 0; i< astr.length()/2; i++){
                String s2 = astr.substring(i*2, i*2+2);
                rto +=  StrHToChar(s2);
            }
        }catch(Exception e){
            System.out.println("us.atsh " + e);
            rto = null;
        }
        return rto;
    }

    // XOR del texto hexadecimal (con prefijo de 6 caracteres) contra la clave repetida
    public static String Encripta(String aDato, String pass){
        String r;
        // Data or a key under six chars gives "" instead of a result.
        if((aDato.length()<6)|(pass.length()<6)){
            r = "";
        }else{
            // The fixed six-char prefix is hex-encoded with the data and stripped again by
            // DesEncripta. Each input char becomes two hex chars, and each XORed byte two more, so
            // 6 chars of data give 24 hex chars here and 48 in the result.
            String s1 = StrToStrH("080715"+aDato);
            byte[] b1 = s1.getBytes();
            String s2 = pass;
            while(s2.length()<s1.length()){s2+=pass;};
            byte[] b2 = s2.substring(0,s1.length()).getBytes();
            for(int i=0;i<b1.length;i++){
                b1[i]= (byte)(b1[i]^b2[i]);
            }
            r = ArrayToStrH(b1,0,b1.length);
        }
        return r;
    }
    public static String DesEncripta(String aDato, String pass){
        String r;
        // Returns empty when the scrambled text is under 24 chars or the key under six.
        if((aDato.length()<24)|(pass.length()<6)){
            r = "";
        }else{
            // XOR undoes itself, so decoding the hex and XORing with the same repeated key
            // restores Encripta's hex text; it is then decoded and the six prefix chars are
            // dropped.
            byte[] b1 = StrHToBytes(aDato);
            String s2 = pass;
            while(s2.length()<b1.length){s2+=pass;};
            byte[] b2 = s2.substring(0,b1.length).getBytes();
            for(int i=0;i<b1.length;i++){
                b1[i]= (byte)(b1[i]^b2[i]);
            }
            String s1 = CUtilStr.BytesHToStr(b1);
            r = s1.substring(6);
        };
        return r;
    }
    /**
     * Hashes the UTF-8 bytes and returns the 20-byte digest as 40 lowercase hex digits, or null if
     * the algorithm or charset is unavailable.
     */
    public static String Sha1(String adato)
    {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(adato.getBytes("utf8"));
            byte[] hash = digest.digest();
            return ArrayToStrH(hash, 0, hash.length);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String DtToSaaaammdd(Date fecha){
        // Eight digits, year then month then day, in the default time zone.
        DateFormat formato = new SimpleDateFormat("yyyyMMdd");
        return formato.format(fecha);
    }
    /**
     * Truncates before doubling quotes and wrapping, so "ab'cd" with maxSize 3 becomes 'ab''' and
     * the result can exceed maxSize plus two.
     */
    public static String Sqls(String valor, int maxSize){
        if(valor.length()>maxSize){
            valor = valor.substring(0, maxSize);
        };
        valor = "'"+valor.replace("'", "''")+"'";
        return valor;
    }
    /**
     * A null Integer goes through String.valueOf(Object) and gives the text "null".
     */
    public static String Sqli(Integer valor){
        return String.valueOf(valor);
    }
}
