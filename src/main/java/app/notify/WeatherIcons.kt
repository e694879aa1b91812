package app.notify

import com.dh.battery.gnsdzs.R

/**
 * Maps a weather condition id to its icon. Ids with no branch (11, 12, 21 to 28, 37 to 43, negatives) get
 * the default icon.
 */
object WeatherIcons {

    /**
     * Covers every int: unmatched ids fall to else, so callers need no range check.
     */
    @JvmStatic
    fun iconFor(conditionId: Int): Int = when (conditionId) {
        0 -> R.mipmap.qgxccpk_chqbwdb_icmfm
        1 -> R.mipmap.bzjgfv_bpcvry_jkawlqd
        2 -> R.mipmap.blnwzf_jazuo_pnbb
        3 -> R.mipmap.lesmd_ngyl
        4 -> R.mipmap.bnitsz_tmlhebh_nwilov

        5 -> R.mipmap.wyoewwv_ynlw_tzbk
        6 -> R.mipmap.misx_vsxtfjo
        7 -> R.mipmap.fmgdrgb_xohnj
        8 -> R.mipmap.apayy_gwstn_mnec
        9 -> R.mipmap.zuvedzb_ofkkjjo
        10 -> R.mipmap.zoduf_iuzas

        13 -> R.mipmap.xfgw_stkw_wyneey
        14 -> R.mipmap.qqzwmg_bmrkac_qlyunep
        15 -> R.mipmap.sltkzs_fuzmbhf_dxrp
        16 -> R.mipmap.uwmjknc_vqsz
        17 -> R.mipmap.smxf_rrhlja_hrnjsg
        18 -> R.mipmap.hwsw_kbvn
        19 -> R.mipmap.mnaa_daeujz_spdtcu
        20 -> R.mipmap.lpbqmre_rpzdqx_menkd

        // Several ids share an icon: 13 and 34, 18 and 32, 20 and 36, 29 and 35, 45 and 46.
        29, 35 -> R.mipmap.rtrmih_ijzyenk_iwvbrj
        30 -> R.mipmap.ybsn_srnl_ufmz
        31 -> R.mipmap.qlgww_conxkgx
        32 -> R.mipmap.hwsw_kbvn
        33 -> R.mipmap.gjpyx_osuktm_ehmhd
        34 -> R.mipmap.xfgw_stkw_wyneey
        36 -> R.mipmap.lpbqmre_rpzdqx_menkd

        // Ids 44 to 46 close the mapped range; 47 and above get the default icon.
        44 -> R.mipmap.ovbrybz_lqinyt
        45, 46 -> R.mipmap.nfre_ewcjl_jejevq

        else -> R.mipmap.prhph_sdtakfk
    }

}
