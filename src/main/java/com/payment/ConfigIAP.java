/*
 * Holds the fixed product identifiers for in-app purchases and sorts them into two lists: one for
 * gem packs and one for the remove-ads item. All members are static, so callers read them without
 * creating an instance.
 */
package com.payment;

import java.util.Arrays;
import java.util.List;

public class ConfigIAP {
    public static final String apiSecretKey = "get from c++";
    /**
     * The five gem identifiers differ only in their trailing amount, and each one appears in
     * consumeItems below.
     */
    public static final String SKU_10GEM = "com.midas.pikachu.connect.gem.10";
    public static final String SKU_55GEM = "com.midas.pikachu.connect.gem.55";
    public static final String SKU_120GEM = "com.midas.pikachu.connect.gem.120";
    public static final String SKU_250GEM = "com.midas.pikachu.connect.gem.250";
    public static final String SKU_650GEM = "com.midas.pikachu.connect.gem.650";
    public static final String SKU_REMOVE_ADS = "com.midas.pikachu.connect.removeads";
    public static final String base64EncodedPublicKey = "8D32CB98D16885356331036A76373952FC83E2F8ED2E1F31D208E922FF2A35123CB3FB17069976BC4BA46BBFE470CC06B92E19B3F9858684C81041FB01766339EC0A05F9ABA608CB8356CA248444C1F9387FAE214DD21E669D2B922614678318C8222FA44031793A5D98DCAA69AB11D148B852BC6E435601373CC769838E98A493903EE58A69B2292D4F67F1530C03105C74C03ECC169C2AFF90430E58A5544A554C250EF8F60E806D1B7B84F0A40F255085E0C27F485B44E1737FD19EB8613B4E4D93EE31B10AC4C83ED911BBF337BD84293641BB41B441D9547D7D7CF13F295610B6DF2BEF74BD90418BE2F2B90E9356007A02C894A01BA2CE1FF8A84976031C01BA0D2018E39E47ED90A31FCDEF5D9481EF599CA3768A49DA47B47BD2203473381402BDD452A26528C03EBA9F9FBD909D42236BB308AA27FEA245DA53B7F3D784672298A95C48AE9BDDEFD1F33FC93CCB361FCAE9AA763BC2A0E69A5913E6E811349A43CABD3E8520220041B71DDE54E92A8A556144B97EE3992B97EB627048774EC6E9527073C434410E5CA4FC98";

    /**
     * Arrays.asList returns a fixed-size list, so set works but add or remove throw
     * UnsupportedOperationException. The field is not final, so the whole list can still be
     * replaced.
     */
    public static List<String> consumeItems = Arrays.asList(SKU_10GEM,SKU_55GEM,SKU_120GEM,SKU_250GEM,SKU_650GEM);

    /**
     * Holds only the remove-ads identifier and is fixed-size in the same way as consumeItems.
     */
    public static List<String> nonConsumeItems = Arrays.asList(SKU_REMOVE_ADS);
}
