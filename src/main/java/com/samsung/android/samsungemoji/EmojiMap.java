/*
 * Builds one shared lookup table from hexadecimal key strings such as "0x1f60a" to the integer
 * drawable constants of R.drawable, and hands it out through a single static getter. The static
 * initializer fills a LinkedHashMap once, when the class is first initialized, so the order of the
 * put calls below is the order callers get when they iterate keys, values or entries.
 * getDrawableMap returns that same map object rather than a copy, so all callers share one
 * instance and a change made through it is seen by every later caller. Lookups match only the
 * exact key text: a "0x" prefix, lowercase digits and no leading zeros.
 */
package com.samsung.android.samsungemoji;

import com.privenex.polarisviewer5.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds no instance state: the only field and the only method are static, so an instance made
 * through the implicit public constructor adds nothing and callers go through
 * EmojiMap.getDrawableMap() directly. Initializing the class runs every put call below in one go,
 * so whichever first use triggers initialization, usually the first getter call, pays that cost
 * once.
 */
public class EmojiMap {

    /**
     * Shared table behind getDrawableMap, keyed by strings compared with String.equals, so case
     * and length both matter. The declared type is Map, but the runtime LinkedHashMap is what
     * fixes the iteration order; a HashMap here would give the same lookups but iterate in hash
     * order. This declaration has to stay above the static block, because Java rejects a read of a
     * static field by its simple name in an initializer that comes before its declaration. No code
     * in this class assigns the field again after this line.
     */
    private static Map<String, Integer> drawableMap = new LinkedHashMap<>();
    static {
        // First put, so "0x1f60a" is the first key any iteration yields. The puts follow a pattern
        // in which the drawable constant is "u" plus the key's digits after "0x", here "1f60a" and
        // u1f60a. A caller building keys from an int with "0x" + Integer.toHexString(value) gets
        // exactly this shape, because Integer.toHexString(0x1f60a) returns "1f60a", lowercase and
        // unpadded.
        drawableMap.put("0x1f60a", R.drawable.u1f60a);
        drawableMap.put("0x1f60b", R.drawable.u1f60b);
        drawableMap.put("0x1f60c", R.drawable.u1f60c);
        drawableMap.put("0x1f60d", R.drawable.u1f60d);
        drawableMap.put("0x1f60e", R.drawable.u1f60e);
        drawableMap.put("0x1f60f", R.drawable.u1f60f);
        // Seventh put: "0x1f61a" enters before "0x1f610", which only arrives as the 29th put
        // further down. For the 0x1f60x to 0x1f62x keys the a to f endings are put first and the 0
        // to 9 endings afterwards, so iteration follows the order of these statements and not the
        // numeric value of the keys.
        drawableMap.put("0x1f61a", R.drawable.u1f61a);
        drawableMap.put("0x1f61b", R.drawable.u1f61b);
        drawableMap.put("0x1f61c", R.drawable.u1f61c);
        drawableMap.put("0x1f61d", R.drawable.u1f61d);
        drawableMap.put("0x1f61e", R.drawable.u1f61e);
        drawableMap.put("0x1f61f", R.drawable.u1f61f);
        drawableMap.put("0x1f62a", R.drawable.u1f62a);
        drawableMap.put("0x1f62b", R.drawable.u1f62b);
        drawableMap.put("0x1f62c", R.drawable.u1f62c);
        drawableMap.put("0x1f62d", R.drawable.u1f62d);
        drawableMap.put("0x1f62e", R.drawable.u1f62e);
        drawableMap.put("0x1f62f", R.drawable.u1f62f);
        // The 19th put, and the 19th key in iteration as well, since the 18 keys before it are all
        // different. Code that needs numerically sorted output has to sort the keys itself.
        // Natural String order agrees with numeric order only for keys of the same length, because
        // '0' to '9' sort before 'a' to 'f': "0x1f600" sorts before "0x1f60a". Across lengths it
        // does not: "0x2600" sorts after "0x1f60a" as a string although 9728 is smaller than
        // 128522.
        drawableMap.put("0x1f600", R.drawable.u1f600);
        drawableMap.put("0x1f601", R.drawable.u1f601);
        drawableMap.put("0x1f602", R.drawable.u1f602);
        drawableMap.put("0x1f603", R.drawable.u1f603);
        drawableMap.put("0x1f604", R.drawable.u1f604);
        drawableMap.put("0x1f605", R.drawable.u1f605);
        drawableMap.put("0x1f606", R.drawable.u1f606);
        drawableMap.put("0x1f607", R.drawable.u1f607);
        drawableMap.put("0x1f608", R.drawable.u1f608);
        drawableMap.put("0x1f609", R.drawable.u1f609);
        drawableMap.put("0x1f610", R.drawable.u1f610);
        drawableMap.put("0x1f611", R.drawable.u1f611);
        drawableMap.put("0x1f612", R.drawable.u1f612);
        drawableMap.put("0x1f613", R.drawable.u1f613);
        drawableMap.put("0x1f614", R.drawable.u1f614);
        drawableMap.put("0x1f615", R.drawable.u1f615);
        drawableMap.put("0x1f616", R.drawable.u1f616);
        drawableMap.put("0x1f617", R.drawable.u1f617);
        drawableMap.put("0x1f618", R.drawable.u1f618);
        drawableMap.put("0x1f619", R.drawable.u1f619);
        drawableMap.put("0x1f620", R.drawable.u1f620);
        drawableMap.put("0x1f621", R.drawable.u1f621);
        drawableMap.put("0x1f622", R.drawable.u1f622);
        drawableMap.put("0x1f623", R.drawable.u1f623);
        drawableMap.put("0x1f624", R.drawable.u1f624);
        drawableMap.put("0x1f625", R.drawable.u1f625);
        drawableMap.put("0x1f626", R.drawable.u1f626);
        drawableMap.put("0x1f627", R.drawable.u1f627);
        drawableMap.put("0x1f628", R.drawable.u1f628);
        drawableMap.put("0x1f629", R.drawable.u1f629);
        drawableMap.put("0x1f630", R.drawable.u1f630);
        drawableMap.put("0x1f631", R.drawable.u1f631);
        drawableMap.put("0x1f632", R.drawable.u1f632);
        drawableMap.put("0x1f633", R.drawable.u1f633);
        drawableMap.put("0x1f634", R.drawable.u1f634);
        drawableMap.put("0x1f635", R.drawable.u1f635);
        drawableMap.put("0x1f636", R.drawable.u1f636);
        drawableMap.put("0x1f637", R.drawable.u1f637);
        // Keys "0x1f63a" through "0x1f63f" are put before "0x1f638", "0x1f639" and "0x1f640", and
        // iteration hands them out in that same order. Moving or inserting a put inside this block
        // changes only where that key appears during iteration; get and containsKey do not depend
        // on position.
        drawableMap.put("0x1f63a", R.drawable.u1f63a);
        drawableMap.put("0x1f63b", R.drawable.u1f63b);
        drawableMap.put("0x1f63c", R.drawable.u1f63c); // cat_with_wry_smile
        drawableMap.put("0x1f63d", R.drawable.u1f63d); // kiss_cat
        drawableMap.put("0x1f63e", R.drawable.u1f63e); // pouting cat
        drawableMap.put("0x1f63f", R.drawable.u1f63f); // crying cat
        drawableMap.put("0x1f638", R.drawable.u1f638); // grinning_cat_with_smiling_eyes
        drawableMap.put("0x1f639", R.drawable.u1f639); // cat_with_tear_of_joy
        drawableMap.put("0x1f640", R.drawable.u1f640); // weary_cat
        // If a later statement put "0x1f64a" again, the LinkedHashMap would replace the stored
        // integer but keep the key at this first position, because re-inserting an existing key
        // does not change insertion order. Adding an entry therefore needs a check that its key
        // string is not already put elsewhere in this block, or the older value is silently lost.
        drawableMap.put("0x1f64a", R.drawable.u1f64a);
        drawableMap.put("0x1f648", R.drawable.u1f648);
        drawableMap.put("0x1f649", R.drawable.u1f649);
        drawableMap.put("0x1f64b", R.drawable.u1f64b);
        drawableMap.put("0x1f64c", R.drawable.u1f64c);
        drawableMap.put("0x1f64d", R.drawable.u1f64d);
        drawableMap.put("0x1f64e", R.drawable.u1f64e);
        drawableMap.put("0x1f64f", R.drawable.u1f64f);
        drawableMap.put("0x1f645", R.drawable.u1f645);
        drawableMap.put("0x1f646", R.drawable.u1f646);
        drawableMap.put("0x1f647", R.drawable.u1f647);
        // The keys jump from 0x1f647 back to 0x1f46e here. "0x1f46e" and "0x1f64e" are both put in
        // this table but are unrelated strings to the map, so a caller's key with two transposed
        // digits may land on a different entry or miss and get null, and there is no nearest-match
        // fallback.
        drawableMap.put("0x1f46e", R.drawable.u1f46e);
        drawableMap.put("0x1f46f", R.drawable.u1f46f);
        drawableMap.put("0x1f47a", R.drawable.u1f47a);
        drawableMap.put("0x1f47b", R.drawable.u1f47b);
        drawableMap.put("0x1f47c", R.drawable.u1f47c);
        drawableMap.put("0x1f47d", R.drawable.u1f47d);
        drawableMap.put("0x1f47e", R.drawable.u1f47e);
        drawableMap.put("0x1f47f", R.drawable.u1f47f);
        // An ascending run from 0x1f466 to 0x1f478, with 0x1f46a to 0x1f46d put right after it.
        // Integer.decode("0x1f466") gives 128102; decode accepts the "0x" prefix directly, so a
        // caller can turn any key here into its int value without stripping it first.
        drawableMap.put("0x1f466", R.drawable.u1f466);
        drawableMap.put("0x1f467", R.drawable.u1f467);
        drawableMap.put("0x1f468", R.drawable.u1f468);
        drawableMap.put("0x1f469", R.drawable.u1f469);
        drawableMap.put("0x1f470", R.drawable.u1f470);
        drawableMap.put("0x1f471", R.drawable.u1f471);
        drawableMap.put("0x1f472", R.drawable.u1f472);
        drawableMap.put("0x1f473", R.drawable.u1f473);
        drawableMap.put("0x1f474", R.drawable.u1f474);
        drawableMap.put("0x1f475", R.drawable.u1f475);
        drawableMap.put("0x1f476", R.drawable.u1f476);
        drawableMap.put("0x1f477", R.drawable.u1f477);
        drawableMap.put("0x1f478", R.drawable.u1f478);
        drawableMap.put("0x1f46a", R.drawable.u1f46a);
        drawableMap.put("0x1f46b", R.drawable.u1f46b);
        drawableMap.put("0x1f46c", R.drawable.u1f46c);
        drawableMap.put("0x1f46d", R.drawable.u1f46d);
        // Each R.drawable constant is an int and is boxed into an Integer by autoboxing as its put
        // runs. A caller comparing two looked-up values should use equals or unbox them to int,
        // since == on Integer objects compares references for values outside the small cached
        // range.
        drawableMap.put("0x1f48b", R.drawable.u1f48b);
        drawableMap.put("0x1f48c", R.drawable.u1f48c);
        drawableMap.put("0x1f48d", R.drawable.u1f48d);
        drawableMap.put("0x1f48e", R.drawable.u1f48e);
        drawableMap.put("0x1f48f", R.drawable.u1f48f);
        drawableMap.put("0x1f49a", R.drawable.u1f49a);
        drawableMap.put("0x1f49b", R.drawable.u1f49b);
        drawableMap.put("0x1f49c", R.drawable.u1f49c);
        drawableMap.put("0x1f49d", R.drawable.u1f49d);
        drawableMap.put("0x1f49e", R.drawable.u1f49e);
        drawableMap.put("0x1f49f", R.drawable.u1f49f);
        drawableMap.put("0x1f490", R.drawable.u1f490);
        drawableMap.put("0x1f491", R.drawable.u1f491);
        drawableMap.put("0x1f492", R.drawable.u1f492);
        drawableMap.put("0x1f493", R.drawable.u1f493);
        drawableMap.put("0x1f494", R.drawable.u1f494);
        drawableMap.put("0x1f495", R.drawable.u1f495);
        drawableMap.put("0x1f496", R.drawable.u1f496);
        drawableMap.put("0x1f497", R.drawable.u1f497);
        drawableMap.put("0x1f498", R.drawable.u1f498);
        drawableMap.put("0x1f499", R.drawable.u1f499);
        // The 123rd put and the first key with only four hex digits, six characters long against
        // seven for the keys above it. No key here is zero-padded, so String.format("0x%05x",
        // 0x26b0) gives "0x026b0" and misses, while "0x%x" or "0x%04x" gives "0x26b0" and hits.
        drawableMap.put("0x26b0", R.drawable.u26b0);    // coffin
        drawableMap.put("0x26b1", R.drawable.u26b1);
        drawableMap.put("0x1f44a", R.drawable.u1f44a);
        drawableMap.put("0x1f44b", R.drawable.u1f44b);
        drawableMap.put("0x1f44c", R.drawable.u1f44c);
        drawableMap.put("0x1f44d", R.drawable.u1f44d);
        drawableMap.put("0x1f44e", R.drawable.u1f44e);
        drawableMap.put("0x1f44f", R.drawable.u1f44f);
        drawableMap.put("0x1f446", R.drawable.u1f446);
        drawableMap.put("0x1f447", R.drawable.u1f447);
        drawableMap.put("0x1f448", R.drawable.u1f448);
        drawableMap.put("0x1f449", R.drawable.u1f449);
        drawableMap.put("0x1f450", R.drawable.u1f450);
        drawableMap.put("0x1f4a1", R.drawable.u1f4a1);
        drawableMap.put("0x1f4a2", R.drawable.u1f4a2);
        drawableMap.put("0x1f4a3", R.drawable.u1f4a3);
        drawableMap.put("0x1f4a4", R.drawable.u1f4a4);
        drawableMap.put("0x1f4a5", R.drawable.u1f4a5);
        drawableMap.put("0x1f4a6", R.drawable.u1f4a6);
        drawableMap.put("0x1f4a7", R.drawable.u1f4a7);
        drawableMap.put("0x1f4a8", R.drawable.u1f4a8);
        drawableMap.put("0x1f4a9", R.drawable.u1f4a9);
        // Keys with letter endings use lowercase letters only, so "0x1f4AA" would not find this
        // entry: String.equals and String.hashCode both treat 'A' and 'a' as different characters,
        // and the map does no case folding of its own.
        drawableMap.put("0x1f4aa", R.drawable.u1f4aa);
        drawableMap.put("0x1f4ab", R.drawable.u1f4ab);
        drawableMap.put("0x1f4ac", R.drawable.u1f4ac);
        drawableMap.put("0x1f4ad", R.drawable.u1f4ad);
        // "0x1f38a" is put between the 0x1f4ad and 0x1f45a entries. Where a key sits among these
        // statements has no effect on get or containsKey, only on the position the entry takes
        // when callers walk the map.
        drawableMap.put("0x1f38a", R.drawable.u1f38a);
        drawableMap.put("0x1f45a", R.drawable.u1f45a);
        drawableMap.put("0x1f45b", R.drawable.u1f45b);
        drawableMap.put("0x1f45c", R.drawable.u1f45c);
        drawableMap.put("0x1f45d", R.drawable.u1f45d);
        drawableMap.put("0x1f45e", R.drawable.u1f45e);
        drawableMap.put("0x1f45f", R.drawable.u1f45f);
        drawableMap.put("0x1f48a", R.drawable.u1f48a);
        // This run skips 0x1f386 and 0x1f387; both are put much later beside the 0x1f320 entry, so
        // in iteration they come well after their numeric neighbours 0x1f385 and 0x1f388.
        drawableMap.put("0x1f383", R.drawable.u1f383);
        drawableMap.put("0x1f384", R.drawable.u1f384);
        drawableMap.put("0x1f385", R.drawable.u1f385);
        drawableMap.put("0x1f388", R.drawable.u1f388);
        drawableMap.put("0x1f389", R.drawable.u1f389);
        drawableMap.put("0x1f440", R.drawable.u1f440);
        drawableMap.put("0x1f442", R.drawable.u1f442);
        drawableMap.put("0x1f443", R.drawable.u1f443);
        drawableMap.put("0x1f444", R.drawable.u1f444);
        drawableMap.put("0x1f445", R.drawable.u1f445);
        drawableMap.put("0x1f451", R.drawable.u1f451);
        drawableMap.put("0x1f452", R.drawable.u1f452);
        drawableMap.put("0x1f453", R.drawable.u1f453);
        drawableMap.put("0x1f454", R.drawable.u1f454);
        drawableMap.put("0x1f455", R.drawable.u1f455);
        drawableMap.put("0x1f456", R.drawable.u1f456);
        drawableMap.put("0x1f457", R.drawable.u1f457);
        drawableMap.put("0x1f458", R.drawable.u1f458);
        drawableMap.put("0x1f459", R.drawable.u1f459);
        drawableMap.put("0x1f460", R.drawable.u1f460);
        drawableMap.put("0x1f461", R.drawable.u1f461);
        drawableMap.put("0x1f462", R.drawable.u1f462);
        drawableMap.put("0x1f463", R.drawable.u1f463);
        drawableMap.put("0x1f464", R.drawable.u1f464);
        drawableMap.put("0x1f465", R.drawable.u1f465);
        drawableMap.put("0x1f479", R.drawable.u1f479);
        drawableMap.put("0x1f480", R.drawable.u1f480);
        drawableMap.put("0x1f481", R.drawable.u1f481);
        drawableMap.put("0x1f482", R.drawable.u1f482);
        drawableMap.put("0x1f483", R.drawable.u1f483);
        drawableMap.put("0x1f484", R.drawable.u1f484);
        drawableMap.put("0x1f485", R.drawable.u1f485);
        drawableMap.put("0x1f486", R.drawable.u1f486);
        drawableMap.put("0x1f487", R.drawable.u1f487);
        drawableMap.put("0x1f488", R.drawable.u1f488);
        drawableMap.put("0x1f489", R.drawable.u1f489);
        // Three four-digit keys inside the five-digit ones; the map holds both lengths side by
        // side with no grouping. Integer.decode on these three keys gives 9786, 9787 and 9785, all
        // below 65536, while the five-digit keys here decode to values of 65536 or more.
        drawableMap.put("0x263a", R.drawable.u263a);
        drawableMap.put("0x263b", R.drawable.u263b);
        drawableMap.put("0x2639", R.drawable.u2639);
        // Keys 0x1f40a through 0x1f43e, letter endings first, are put before the digit endings
        // 0x1f400 through 0x1f439 that follow, so iteration of this group starts at 0x1f40a rather
        // than 0x1f400.
        drawableMap.put("0x1f40a", R.drawable.u1f40a);
        drawableMap.put("0x1f40b", R.drawable.u1f40b);
        drawableMap.put("0x1f40c", R.drawable.u1f40c);
        drawableMap.put("0x1f40d", R.drawable.u1f40d);
        drawableMap.put("0x1f40e", R.drawable.u1f40e);
        drawableMap.put("0x1f40f", R.drawable.u1f40f);
        drawableMap.put("0x1f41a", R.drawable.u1f41a);
        drawableMap.put("0x1f41b", R.drawable.u1f41b);
        drawableMap.put("0x1f41c", R.drawable.u1f41c);
        drawableMap.put("0x1f41d", R.drawable.u1f41d);
        drawableMap.put("0x1f41e", R.drawable.u1f41e);
        drawableMap.put("0x1f41f", R.drawable.u1f41f);
        drawableMap.put("0x1f42a", R.drawable.u1f42a);
        drawableMap.put("0x1f42b", R.drawable.u1f42b);
        drawableMap.put("0x1f42c", R.drawable.u1f42c);
        drawableMap.put("0x1f42d", R.drawable.u1f42d);
        drawableMap.put("0x1f42e", R.drawable.u1f42e);
        drawableMap.put("0x1f42f", R.drawable.u1f42f);
        drawableMap.put("0x1f43a", R.drawable.u1f43a);
        drawableMap.put("0x1f43b", R.drawable.u1f43b);
        drawableMap.put("0x1f43c", R.drawable.u1f43c);
        drawableMap.put("0x1f43d", R.drawable.u1f43d);
        drawableMap.put("0x1f43e", R.drawable.u1f43e);
        drawableMap.put("0x1f400", R.drawable.u1f400);
        drawableMap.put("0x1f401", R.drawable.u1f401);
        drawableMap.put("0x1f402", R.drawable.u1f402);
        drawableMap.put("0x1f403", R.drawable.u1f403);
        drawableMap.put("0x1f404", R.drawable.u1f404);
        drawableMap.put("0x1f405", R.drawable.u1f405);
        drawableMap.put("0x1f406", R.drawable.u1f406);
        drawableMap.put("0x1f407", R.drawable.u1f407);
        drawableMap.put("0x1f408", R.drawable.u1f408);
        drawableMap.put("0x1f409", R.drawable.u1f409);
        drawableMap.put("0x1f410", R.drawable.u1f410);
        drawableMap.put("0x1f411", R.drawable.u1f411);
        drawableMap.put("0x1f412", R.drawable.u1f412);
        drawableMap.put("0x1f413", R.drawable.u1f413);
        drawableMap.put("0x1f414", R.drawable.u1f414);
        drawableMap.put("0x1f415", R.drawable.u1f415);
        drawableMap.put("0x1f416", R.drawable.u1f416);
        drawableMap.put("0x1f417", R.drawable.u1f417);
        drawableMap.put("0x1f418", R.drawable.u1f418);
        drawableMap.put("0x1f419", R.drawable.u1f419);
        drawableMap.put("0x1f420", R.drawable.u1f420);
        drawableMap.put("0x1f421", R.drawable.u1f421);
        drawableMap.put("0x1f422", R.drawable.u1f422);
        drawableMap.put("0x1f423", R.drawable.u1f423);
        drawableMap.put("0x1f424", R.drawable.u1f424);
        drawableMap.put("0x1f425", R.drawable.u1f425);
        drawableMap.put("0x1f426", R.drawable.u1f426);
        drawableMap.put("0x1f427", R.drawable.u1f427);     // bird
        drawableMap.put("0x1f428", R.drawable.u1f428);
        drawableMap.put("0x1f429", R.drawable.u1f429);
        drawableMap.put("0x1f430", R.drawable.u1f430);
        drawableMap.put("0x1f431", R.drawable.u1f431);
        drawableMap.put("0x1f432", R.drawable.u1f432);
        drawableMap.put("0x1f433", R.drawable.u1f433);
        drawableMap.put("0x1f434", R.drawable.u1f434);
        drawableMap.put("0x1f435", R.drawable.u1f435);
        drawableMap.put("0x1f436", R.drawable.u1f436);
        drawableMap.put("0x1f437", R.drawable.u1f437);
        drawableMap.put("0x1f438", R.drawable.u1f438);
        drawableMap.put("0x1f439", R.drawable.u1f439);
        drawableMap.put("0x1f33a", R.drawable.u1f33a); // hibiscus
        drawableMap.put("0x1f33b", R.drawable.u1f33b); // sunflower
        drawableMap.put("0x1f33c", R.drawable.u1f33c); // blossom
        // "0x1f33f" is put before "0x1f331", and 0x1f33d and 0x1f33e are only put later, after
        // 0x1f382. A caller that walks the map expecting neighbouring keys to appear together
        // would find these entries far apart.
        drawableMap.put("0x1f33f", R.drawable.u1f33f);
        drawableMap.put("0x1f331", R.drawable.u1f331);
        drawableMap.put("0x1f332", R.drawable.u1f332);
        drawableMap.put("0x1f333", R.drawable.u1f333); // deciduous_tree
        drawableMap.put("0x1f334", R.drawable.u1f334); // palm_tree
        drawableMap.put("0x1f335", R.drawable.u1f335); // cactus
        drawableMap.put("0x1f337", R.drawable.u1f337);
        drawableMap.put("0x1f338", R.drawable.u1f338);
        drawableMap.put("0x1f339", R.drawable.u1f339);
        drawableMap.put("0x1f340", R.drawable.u1f340); // four_leaf clover
        drawableMap.put("0x1f341", R.drawable.u1f341);
        drawableMap.put("0x1f342", R.drawable.u1f342); // fallen_leaf
        drawableMap.put("0x1f343", R.drawable.u1f343); // leaf_fluttering_in_wind
        drawableMap.put("0x2618", R.drawable.u2618); // shamrock
        drawableMap.put("0x2698", R.drawable.u2698); // flower
        // Integer.decode("0x1f5fb") gives 128507, and "0x" + Integer.toHexString(128507) gives
        // "0x1f5fb" back, so for keys written the way these are, a key can go to an int and back
        // to the same string.
        drawableMap.put("0x1f5fb", R.drawable.u1f5fb);   // mount_fuji
        drawableMap.put("0x1f5fc", R.drawable.u1f5fc); // tokyo_tower
        drawableMap.put("0x1f5fd", R.drawable.u1f5fd); // statue_of_liberty
        drawableMap.put("0x1f5ff", R.drawable.u1f5ff); // moyai
        drawableMap.put("0x1f30a", R.drawable.u1f30a); // water_wave
        drawableMap.put("0x1f30b", R.drawable.u1f30b); // volcano
        drawableMap.put("0x1f30c", R.drawable.u1f30c);  // milky_way
        drawableMap.put("0x1f301", R.drawable.u1f301); // foggy
        drawableMap.put("0x1f303", R.drawable.u1f303); // night_with_stars
        drawableMap.put("0x1f304", R.drawable.u1f304); // sunrise_over_mountains
        drawableMap.put("0x1f305", R.drawable.u1f305); // sunrise
        drawableMap.put("0x1f306", R.drawable.u1f306); // cityscape_at_dusk
        drawableMap.put("0x1f307", R.drawable.u1f307); // sunset_over_buildings
        drawableMap.put("0x1f308", R.drawable.u1f308); // rainbow
        drawableMap.put("0x1f309", R.drawable.u1f309); // bridge_at_night
        drawableMap.put("0x1f320", R.drawable.u1f320); // Shooting Star
        drawableMap.put("0x1f386", R.drawable.u1f386); // Fireworks
        drawableMap.put("0x1f387", R.drawable.u1f387); // Sparkler
        drawableMap.put("0x1f391", R.drawable.u1f391); // Moon Viewing Ceremony
        drawableMap.put("0x26f1", R.drawable.u26f1);
        drawableMap.put("0x26f2", R.drawable.u26f2); // fountain
        drawableMap.put("0x26fa", R.drawable.u26fa); // tent
        drawableMap.put("0x26fc", R.drawable.u26fc);
        drawableMap.put("0x1f30d", R.drawable.u1f30d); // earth_globe_africa_europe
        drawableMap.put("0x1f30e", R.drawable.u1f30e); // earth_globe_americas
        drawableMap.put("0x1f30f", R.drawable.u1f30f); // earth_globe_asia_australia
        drawableMap.put("0x1f31a", R.drawable.u1f31a); // new moon with face
        drawableMap.put("0x1f31b", R.drawable.u1f31b); // first_quarter_moon_with_face
        drawableMap.put("0x1f31c", R.drawable.u1f31c); // last_quarter_moon_with_face
        drawableMap.put("0x1f31d", R.drawable.u1f31d); // full_moon_with_face
        drawableMap.put("0x1f31e", R.drawable.u1f31e); // sun_with_face
        drawableMap.put("0x1f31f", R.drawable.u1f31f); // glowing_star
        drawableMap.put("0x1f311", R.drawable.u1f311); // new_moon
        drawableMap.put("0x1f312", R.drawable.u1f312); // waxing_crescent_moon
        drawableMap.put("0x1f313", R.drawable.u1f313); // first_quarter_moon
        drawableMap.put("0x1f314", R.drawable.u1f314); // waxing_gibbous_moon
        drawableMap.put("0x1f315", R.drawable.u1f315); // full_moon
        drawableMap.put("0x1f316", R.drawable.u1f316); // waning_gibbous_moon
        drawableMap.put("0x1f317", R.drawable.u1f317); // last_quarter_moon
        drawableMap.put("0x1f318", R.drawable.u1f318); // waning_crescent_moon
        drawableMap.put("0x1f319", R.drawable.u1f319); // crescent_moon
        drawableMap.put("0x2604", R.drawable.u2604);
        drawableMap.put("0x2605", R.drawable.u2605);
        drawableMap.put("0x2606", R.drawable.u2606); // star
        drawableMap.put("0x2607", R.drawable.u2607);
        drawableMap.put("0x2608", R.drawable.u2608);
        drawableMap.put("0x2609", R.drawable.u2609);
        drawableMap.put("0x2697", R.drawable.u2697);
        drawableMap.put("0x1f300", R.drawable.u1f300); // cyclone
        drawableMap.put("0x1f302", R.drawable.u1f302); // umbrella
        drawableMap.put("0x26a1", R.drawable.u26a1);
        drawableMap.put("0x26c4", R.drawable.u26c4);
        drawableMap.put("0x26c5", R.drawable.u26c5); // cloud
        drawableMap.put("0x26c6", R.drawable.u26c6); // rain
        drawableMap.put("0x26c7", R.drawable.u26c7);
        drawableMap.put("0x26c8", R.drawable.u26c8); // thunder
        // Integer.decode("0x2600") gives 9728. This key and "0x1f600" share the digits "600" after
        // different prefixes, yet they are separate entries with separate drawables, because the
        // whole string is the key.
        drawableMap.put("0x2600", R.drawable.u2600); // sun
        // Its trailing comment matches the one on 0x26c5, and 0x2602 shares one with 0x1f302.
        // Trailing comments have no effect at runtime; the map keeps all of these as separate
        // entries, since only the key strings decide identity.
        drawableMap.put("0x2601", R.drawable.u2601); // cloud
        drawableMap.put("0x2602", R.drawable.u2602); // umbrella
        drawableMap.put("0x2603", R.drawable.u2603);
        drawableMap.put("0x2614", R.drawable.u2614); // umbrella_with_rain_drops
        // The 338th put, starting a run from 0x1f35a to 0x1f36f with letter endings first, then
        // 0x1f354 to 0x1f382. In iteration this run keeps the statement order, not the numeric
        // order.
        drawableMap.put("0x1f35a", R.drawable.u1f35a); // cooked_rice
        drawableMap.put("0x1f35b", R.drawable.u1f35b);  // curry_and_rice
        drawableMap.put("0x1f35c", R.drawable.u1f35c); // steaming_bowl
        drawableMap.put("0x1f35d", R.drawable.u1f35d); // spaghetti
        drawableMap.put("0x1f35e", R.drawable.u1f35e); // bread
        drawableMap.put("0x1f35f", R.drawable.u1f35f); // fries
        drawableMap.put("0x1f36a", R.drawable.u1f36a); // cookie
        drawableMap.put("0x1f36b", R.drawable.u1f36b); // chocolate_bar
        drawableMap.put("0x1f36c", R.drawable.u1f36c); // candy
        drawableMap.put("0x1f36d", R.drawable.u1f36d); // lollipop
        drawableMap.put("0x1f36e", R.drawable.u1f36e); // custard
        drawableMap.put("0x1f36f", R.drawable.u1f36f); // honey_pot
        drawableMap.put("0x1f354", R.drawable.u1f354); // hamburger
        drawableMap.put("0x1f355", R.drawable.u1f355); // slice_of_pizza
        drawableMap.put("0x1f356", R.drawable.u1f356); // meat_on_bone
        drawableMap.put("0x1f357", R.drawable.u1f357); // poultry_leg
        drawableMap.put("0x1f358", R.drawable.u1f358); // rice_cracker
        drawableMap.put("0x1f359", R.drawable.u1f359); // rice_ball
        drawableMap.put("0x1f361", R.drawable.u1f361); // dango
        drawableMap.put("0x1f362", R.drawable.u1f362); // oden
        drawableMap.put("0x1f363", R.drawable.u1f363); // sushi
        drawableMap.put("0x1f364", R.drawable.u1f364); // fried_shrimp
        drawableMap.put("0x1f365", R.drawable.u1f365); // fish_cake_with_swirl_design
        drawableMap.put("0x1f366", R.drawable.u1f366); // soft_ice_cream_with_wafer
        drawableMap.put("0x1f367", R.drawable.u1f367);
        drawableMap.put("0x1f368", R.drawable.u1f368);
        drawableMap.put("0x1f369", R.drawable.u1f369); // doughnut
        drawableMap.put("0x1f370", R.drawable.u1f370); // shortcake
        drawableMap.put("0x1f371", R.drawable.u1f371); // bento
        drawableMap.put("0x1f372", R.drawable.u1f372); // pot_of_soup
        drawableMap.put("0x1f373", R.drawable.u1f373); // fried_egg
        drawableMap.put("0x1f374", R.drawable.u1f374); // fork_and_knife
        drawableMap.put("0x1f382", R.drawable.u1f382); // birthday_cake
        drawableMap.put("0x1f33d", R.drawable.u1f33d);  //Ear of Maize
        drawableMap.put("0x1f33e", R.drawable.u1f33e);  //Ear of Rice
        drawableMap.put("0x1f34a", R.drawable.u1f34a);  //Tangerine
        drawableMap.put("0x1f34b", R.drawable.u1f34b);  //Lemon
        drawableMap.put("0x1f34c", R.drawable.u1f34c);  //Banana
        drawableMap.put("0x1f34d", R.drawable.u1f34d);  //Pineapple
        drawableMap.put("0x1f34e", R.drawable.u1f34e);  //Red Apple
        drawableMap.put("0x1f34f", R.drawable.u1f34f);  //Green Apple
        drawableMap.put("0x1f330", R.drawable.u1f330);  //Chestnut
        drawableMap.put("0x1f344", R.drawable.u1f344);  //Mushroom
        drawableMap.put("0x1f345", R.drawable.u1f345);  //Tomato
        drawableMap.put("0x1f346", R.drawable.u1f346);  //Aubergine
        drawableMap.put("0x1f347", R.drawable.u1f347);  //Grapes
        drawableMap.put("0x1f348", R.drawable.u1f348);  //Melon
        drawableMap.put("0x1f349", R.drawable.u1f349);  //Watermelon
        drawableMap.put("0x1f350", R.drawable.u1f350);  //Pear
        drawableMap.put("0x1f351", R.drawable.u1f351);  //Peach
        drawableMap.put("0x1f352", R.drawable.u1f352);  //Cherries
        drawableMap.put("0x1f353", R.drawable.u1f353);  //Strawberry
        drawableMap.put("0x1f360", R.drawable.u1f360);  //Roasted Sweet Potato
        // 0x1f37a, 0x1f37b and 0x1f38c are put before 0x1f375 to 0x1f379, which only changes the
        // order in which these entries are visited, not how they are found.
        drawableMap.put("0x1f37a", R.drawable.u1f37a); // beer
        drawableMap.put("0x1f37b", R.drawable.u1f37b);  // beers
        drawableMap.put("0x1f38c", R.drawable.u1f38c);  // Crossed Flags
        drawableMap.put("0x1f375", R.drawable.u1f375);  //tea
        drawableMap.put("0x1f376", R.drawable.u1f376);  //sake
        drawableMap.put("0x1f377", R.drawable.u1f377);  //wine
        drawableMap.put("0x1f378", R.drawable.u1f378);  //cocktail
        drawableMap.put("0x1f379", R.drawable.u1f379);  //tropical_drink
        drawableMap.put("0x2615", R.drawable.u2615);  // hot_beverage
        // From 0x1f3a0 to 0x1f3c4 every value is put in ascending order with no gap, so a caller
        // walking this part of the map sees the keys in both numeric and string order.
        drawableMap.put("0x1f3a0", R.drawable.u1f3a0);
        drawableMap.put("0x1f3a1", R.drawable.u1f3a1);
        drawableMap.put("0x1f3a2", R.drawable.u1f3a2);
        drawableMap.put("0x1f3a3", R.drawable.u1f3a3);
        drawableMap.put("0x1f3a4", R.drawable.u1f3a4);
        drawableMap.put("0x1f3a5", R.drawable.u1f3a5);
        drawableMap.put("0x1f3a6", R.drawable.u1f3a6);
        drawableMap.put("0x1f3a7", R.drawable.u1f3a7);
        drawableMap.put("0x1f3a8", R.drawable.u1f3a8);
        drawableMap.put("0x1f3a9", R.drawable.u1f3a9);
        drawableMap.put("0x1f3aa", R.drawable.u1f3aa);
        drawableMap.put("0x1f3ab", R.drawable.u1f3ab);
        drawableMap.put("0x1f3ac", R.drawable.u1f3ac);
        drawableMap.put("0x1f3ad", R.drawable.u1f3ad);
        drawableMap.put("0x1f3ae", R.drawable.u1f3ae);
        drawableMap.put("0x1f3af", R.drawable.u1f3af);
        drawableMap.put("0x1f3b0", R.drawable.u1f3b0);
        drawableMap.put("0x1f3b1", R.drawable.u1f3b1);
        drawableMap.put("0x1f3b2", R.drawable.u1f3b2);
        drawableMap.put("0x1f3b3", R.drawable.u1f3b3);
        drawableMap.put("0x1f3b4", R.drawable.u1f3b4);
        drawableMap.put("0x1f3b5", R.drawable.u1f3b5);
        drawableMap.put("0x1f3b6", R.drawable.u1f3b6);
        drawableMap.put("0x1f3b7", R.drawable.u1f3b7);
        drawableMap.put("0x1f3b8", R.drawable.u1f3b8);
        drawableMap.put("0x1f3b9", R.drawable.u1f3b9);
        drawableMap.put("0x1f3ba", R.drawable.u1f3ba);
        drawableMap.put("0x1f3bb", R.drawable.u1f3bb);
        drawableMap.put("0x1f3bc", R.drawable.u1f3bc);
        drawableMap.put("0x1f3bd", R.drawable.u1f3bd); // running_shirt_with_sash
        drawableMap.put("0x1f3be", R.drawable.u1f3be); // tennis
        drawableMap.put("0x1f3bf", R.drawable.u1f3bf); // ski
        drawableMap.put("0x1f3c0", R.drawable.u1f3c0); // basketball
        drawableMap.put("0x1f3c1", R.drawable.u1f3c1); // chequered_flag
        drawableMap.put("0x1f3c2", R.drawable.u1f3c2); // snowboarder
        drawableMap.put("0x1f3c3", R.drawable.u1f3c3); // runner
        drawableMap.put("0x1f3c4", R.drawable.u1f3c4); // surfer
        // The 437th put. No put here uses "0x1f3c5", so getDrawableMap().get("0x1f3c5") returns
        // null, and unboxing that into an int throws NullPointerException. A caller holding keys
        // that come from outside this table should call containsKey or test the Integer for null
        // first.
        drawableMap.put("0x1f3c6", R.drawable.u1f3c6); // trophy
        drawableMap.put("0x1f3c7", R.drawable.u1f3c7);  // horse_racing
        drawableMap.put("0x1f3c8", R.drawable.u1f3c8);  // football
        drawableMap.put("0x1f3c9", R.drawable.u1f3c9);  // rugby_football
        drawableMap.put("0x1f3ca", R.drawable.u1f3ca);    // swimmer
        drawableMap.put("0x1f4ef", R.drawable.u1f4ef); // Postal Horn
        drawableMap.put("0x1f4f7", R.drawable.u1f4f7);  // camera
        drawableMap.put("0x1f4f9", R.drawable.u1f4f9);  // video_camera
        drawableMap.put("0x1f4fa", R.drawable.u1f4fa);  // tv
        drawableMap.put("0x1f4fb", R.drawable.u1f4fb);  // radio
        drawableMap.put("0x1f4fc", R.drawable.u1f4fc);  // videocassette
        drawableMap.put("0x1f6bf", R.drawable.u1f6bf);
        drawableMap.put("0x1f6c0", R.drawable.u1f6c0);
        drawableMap.put("0x1f6c1", R.drawable.u1f6c1);
        drawableMap.put("0x1f52c", R.drawable.u1f52c);
        drawableMap.put("0x1f52d", R.drawable.u1f52d);
        drawableMap.put("0x1f525", R.drawable.u1f525);
        drawableMap.put("0x1f526", R.drawable.u1f526);
        // Its trailing comment matches the one on 0x1f3c8, and the one on 0x26f9 matches 0x1f3c0.
        // Distinct key strings still give distinct entries, each with its own drawable constant.
        drawableMap.put("0x26bd", R.drawable.u26bd);    // football
        drawableMap.put("0x26be", R.drawable.u26be); // baseball
        drawableMap.put("0x26f3", R.drawable.u26f3); // golf
        drawableMap.put("0x26f7", R.drawable.u26f7); // ski
        drawableMap.put("0x26f8", R.drawable.u26f8); // skate
        drawableMap.put("0x26f9", R.drawable.u26f9); // basketball
        drawableMap.put("0x1f531", R.drawable.u1f531);
        drawableMap.put("0x1f532", R.drawable.u1f532);
        drawableMap.put("0x1f533", R.drawable.u1f533);
        drawableMap.put("0x26c0", R.drawable.u26c0);
        drawableMap.put("0x26c1", R.drawable.u26c1);
        drawableMap.put("0x26c2", R.drawable.u26c2);
        drawableMap.put("0x26c3", R.drawable.u26c3);
        drawableMap.put("0x26c9", R.drawable.u26c9);
        drawableMap.put("0x26ca", R.drawable.u26ca); // black
        // Keys 0x265a to 0x265f are put before 0x2654 to 0x2659, which follow a few lines later
        // with 0x2616 and 0x2617 between them; iteration reflects exactly that order.
        drawableMap.put("0x265a", R.drawable.u265a); // black_chess_king
        drawableMap.put("0x265b", R.drawable.u265b); // black_chess_queen
        drawableMap.put("0x265c", R.drawable.u265c); // black_chess_rook
        drawableMap.put("0x265d", R.drawable.u265d); // black_chess_bishop
        drawableMap.put("0x265e", R.drawable.u265e); // black_chess_knight
        drawableMap.put("0x265f", R.drawable.u265f); // black_chess_pawn
        drawableMap.put("0x2616", R.drawable.u2616);
        drawableMap.put("0x2617", R.drawable.u2617);
        drawableMap.put("0x2654", R.drawable.u2654); // white_chess_king
        drawableMap.put("0x2655", R.drawable.u2655); // white_chess_queen
        drawableMap.put("0x2656", R.drawable.u2656); // white_chess_rook
        drawableMap.put("0x2657", R.drawable.u2657); // white_chess_bishop
        drawableMap.put("0x2658", R.drawable.u2658); // white_chess_knight
        drawableMap.put("0x2659", R.drawable.u2659); // white_chess_pawn
        drawableMap.put("0x2660", R.drawable.u2660); // black_spade
        drawableMap.put("0x2661", R.drawable.u2661); // white_heart_suit
        drawableMap.put("0x2662", R.drawable.u2662); // white_diamond_suit
        drawableMap.put("0x2663", R.drawable.u2663); // black_club
        drawableMap.put("0x2664", R.drawable.u2664); // white_spade
        drawableMap.put("0x2665", R.drawable.u2665); // black heart
        drawableMap.put("0x2666", R.drawable.u2666);
        drawableMap.put("0x2667", R.drawable.u2667);
        // A plain ascending run from 0x2680 to 0x2689; Integer.decode gives 9856 for the first and
        // 9865 for the last, ten consecutive values.
        drawableMap.put("0x2680", R.drawable.u2680);
        drawableMap.put("0x2681", R.drawable.u2681);
        drawableMap.put("0x2682", R.drawable.u2682);
        drawableMap.put("0x2683", R.drawable.u2683);
        drawableMap.put("0x2684", R.drawable.u2684);
        drawableMap.put("0x2685", R.drawable.u2685);
        drawableMap.put("0x2686", R.drawable.u2686);
        drawableMap.put("0x2687", R.drawable.u2687);
        drawableMap.put("0x2688", R.drawable.u2688);
        drawableMap.put("0x2689", R.drawable.u2689);
        drawableMap.put("0x266a", R.drawable.u266a); // eighth note
        drawableMap.put("0x266b", R.drawable.u266b);
        drawableMap.put("0x266c", R.drawable.u266c);
        drawableMap.put("0x266d", R.drawable.u266d);
        drawableMap.put("0x266e", R.drawable.u266e);
        drawableMap.put("0x266f", R.drawable.u266f);
        drawableMap.put("0x2669", R.drawable.u2669);
        drawableMap.put("0x1f52a", R.drawable.u1f52a);
        drawableMap.put("0x1f52b", R.drawable.u1f52b); // gun
        drawableMap.put("0x1f527", R.drawable.u1f527);
        drawableMap.put("0x1f528", R.drawable.u1f528);
        drawableMap.put("0x1f529", R.drawable.u1f529);
        drawableMap.put("0x26cf", R.drawable.u26cf);
        drawableMap.put("0x1f4ae", R.drawable.u1f4ae);
        drawableMap.put("0x1f4af", R.drawable.u1f4af);
        // Integer.decode("0x1f4b0") gives 128176. The keys from here to 0x1f4dd mostly run in
        // ascending order, with gaps wherever no put uses a value.
        drawableMap.put("0x1f4b0", R.drawable.u1f4b0); // moneybag
        drawableMap.put("0x1f4b1", R.drawable.u1f4b1); // currency_exchange
        drawableMap.put("0x1f4b2", R.drawable.u1f4b2);
        drawableMap.put("0x1f4b3", R.drawable.u1f4b3); // credit_card
        drawableMap.put("0x1f4b4", R.drawable.u1f4b4); // yen
        drawableMap.put("0x1f4b5", R.drawable.u1f4b5);
        drawableMap.put("0x1f4b6", R.drawable.u1f4b6);
        drawableMap.put("0x1f4b7", R.drawable.u1f4b7);
        drawableMap.put("0x1f4b8", R.drawable.u1f4b8); // money_with_wings
        drawableMap.put("0x1f4ba", R.drawable.u1f4ba);
        drawableMap.put("0x1f4bb", R.drawable.u1f4bb);
        drawableMap.put("0x1f4bc", R.drawable.u1f4bc); // briefcase
        drawableMap.put("0x1f4bd", R.drawable.u1f4bd); // minidisc
        drawableMap.put("0x1f4be", R.drawable.u1f4be); // floppy_disk
        drawableMap.put("0x1f4bf", R.drawable.u1f4bf); // cd
        drawableMap.put("0x1f4c0", R.drawable.u1f4c0); // dvd
        drawableMap.put("0x1f4c1", R.drawable.u1f4c1); // file_folder
        // Carries the same trailing comment as the line above, but "0x1f4c2" and "0x1f4c1" are
        // separate keys mapped to their own constants u1f4c2 and u1f4c1.
        drawableMap.put("0x1f4c2", R.drawable.u1f4c2); // file_folder
        drawableMap.put("0x1f4c3", R.drawable.u1f4c3); // page_with_curl
        drawableMap.put("0x1f4c4", R.drawable.u1f4c4);
        drawableMap.put("0x1f4c5", R.drawable.u1f4c5); // calendar
        drawableMap.put("0x1f4c6", R.drawable.u1f4c6);
        drawableMap.put("0x1f4c7", R.drawable.u1f4c7); // card_index
        drawableMap.put("0x1f4c8", R.drawable.u1f4c8); // chart_with_upwards_trend
        drawableMap.put("0x1f4c9", R.drawable.u1f4c9); // chart_with_downwards_trend
        drawableMap.put("0x1f4ca", R.drawable.u1f4ca); // bar_chart
        drawableMap.put("0x1f4cb", R.drawable.u1f4cb);
        drawableMap.put("0x1f4cc", R.drawable.u1f4cc); // pushpin
        drawableMap.put("0x1f4cd", R.drawable.u1f4cd);
        drawableMap.put("0x1f4ce", R.drawable.u1f4ce);
        drawableMap.put("0x1f4cf", R.drawable.u1f4cf); // straight_ruler
        drawableMap.put("0x1f4d0", R.drawable.u1f4d0); // triangular_ruler
        drawableMap.put("0x1f4d1", R.drawable.u1f4d1);
        drawableMap.put("0x1f4d2", R.drawable.u1f4d2); // ledger
        drawableMap.put("0x1f4d3", R.drawable.u1f4d3); // notebook
        drawableMap.put("0x1f4d4", R.drawable.u1f4d4); // notebook_with_decorative_cover
        drawableMap.put("0x1f4d5", R.drawable.u1f4d5); // closed_book
        drawableMap.put("0x1f4d6", R.drawable.u1f4d6);
        drawableMap.put("0x1f4d7", R.drawable.u1f4d7); // green_book
        drawableMap.put("0x1f4d8", R.drawable.u1f4d8); // blue_book
        drawableMap.put("0x1f4d9", R.drawable.u1f4d9); // orange_book
        drawableMap.put("0x1f4da", R.drawable.u1f4da); // books
        drawableMap.put("0x1f4db", R.drawable.u1f4db); // name_badge
        drawableMap.put("0x1f4dc", R.drawable.u1f4dc); // scroll
        drawableMap.put("0x1f4dd", R.drawable.u1f4dd);
        drawableMap.put("0x1f4f0", R.drawable.u1f4f0); // newspaper
        drawableMap.put("0x1f52e", R.drawable.u1f52e); // crystal_ball
        drawableMap.put("0x1f380", R.drawable.u1f380); // ribbon
        drawableMap.put("0x1f381", R.drawable.u1f381); // gift
        drawableMap.put("0x1f392", R.drawable.u1f392); // school_satchel
        drawableMap.put("0x1f393", R.drawable.u1f393); // mortar_board
        drawableMap.put("0x1f3e0", R.drawable.u1f3e0); // house_venue
        drawableMap.put("0x1f3e1", R.drawable.u1f3e1); // house
        drawableMap.put("0x1f3e2", R.drawable.u1f3e2); // office_place
        drawableMap.put("0x1f3e3", R.drawable.u1f3e3); // japanese_post_office
        drawableMap.put("0x1f3e4", R.drawable.u1f3e4); // post_place
        drawableMap.put("0x1f3e5", R.drawable.u1f3e5); // hospital_sign
        drawableMap.put("0x1f3e6", R.drawable.u1f3e6); // bank_sign
        drawableMap.put("0x1f3e7", R.drawable.u1f3e7); // atm
        drawableMap.put("0x1f3e8", R.drawable.u1f3e8); // hotel_sign
        drawableMap.put("0x1f3e9", R.drawable.u1f3e9); // love_hotel_sign
        drawableMap.put("0x1f3ea", R.drawable.u1f3ea); // convenience_store_sign
        drawableMap.put("0x1f3eb", R.drawable.u1f3eb); // school_sign
        drawableMap.put("0x1f3ec", R.drawable.u1f3ec); // department_store
        drawableMap.put("0x1f3ed", R.drawable.u1f3ed); // factory
        // 0x1f6a0 to 0x1f6a2 are put here, while 0x1f6a5 to 0x1f6aa come in a later run, 0x1f6ab
        // later still, and 0x1f6a3 and 0x1f6a4 only beside 0x1f6ac. The 0x1f6ax keys are therefore
        // scattered across the iteration order.
        drawableMap.put("0x1f6a0", R.drawable.u1f6a0);
        drawableMap.put("0x1f6a1", R.drawable.u1f6a1);
        drawableMap.put("0x1f6a2", R.drawable.u1f6a2);
        drawableMap.put("0x1f68a", R.drawable.u1f68a);
        drawableMap.put("0x1f68b", R.drawable.u1f68b);
        drawableMap.put("0x1f68c", R.drawable.u1f68c);
        drawableMap.put("0x1f68d", R.drawable.u1f68d);
        drawableMap.put("0x1f68e", R.drawable.u1f68e);
        drawableMap.put("0x1f69a", R.drawable.u1f69a);
        drawableMap.put("0x1f69b", R.drawable.u1f69b);
        drawableMap.put("0x1f69c", R.drawable.u1f69c);
        drawableMap.put("0x1f69d", R.drawable.u1f69d);
        drawableMap.put("0x1f69e", R.drawable.u1f69e);
        drawableMap.put("0x1f69f", R.drawable.u1f69f);
        // "0x1f680" is put after "0x1f69f". It and "0x1f68a" differ only in their last character,
        // and both hashing and equality use the full text, so they land as two entries without any
        // interaction.
        drawableMap.put("0x1f680", R.drawable.u1f680); // rocket
        drawableMap.put("0x1f681", R.drawable.u1f681);
        drawableMap.put("0x1f682", R.drawable.u1f682);
        drawableMap.put("0x1f683", R.drawable.u1f683);
        drawableMap.put("0x1f684", R.drawable.u1f684);
        drawableMap.put("0x1f685", R.drawable.u1f685);
        drawableMap.put("0x1f686", R.drawable.u1f686);
        drawableMap.put("0x1f687", R.drawable.u1f687);
        drawableMap.put("0x1f688", R.drawable.u1f688);
        drawableMap.put("0x1f689", R.drawable.u1f689);
        drawableMap.put("0x1f690", R.drawable.u1f690);
        drawableMap.put("0x1f691", R.drawable.u1f691);
        drawableMap.put("0x1f692", R.drawable.u1f692);
        drawableMap.put("0x1f693", R.drawable.u1f693);
        drawableMap.put("0x1f694", R.drawable.u1f694);
        drawableMap.put("0x1f695", R.drawable.u1f695);
        drawableMap.put("0x1f696", R.drawable.u1f696);
        drawableMap.put("0x1f697", R.drawable.u1f697);
        drawableMap.put("0x1f698", R.drawable.u1f698);
        drawableMap.put("0x1f699", R.drawable.u1f699);
        // "0x26df" is put here, far from "0x26de" further down. Finding where a key lives means
        // searching the whole block, since the statements are not kept in sorted sections.
        drawableMap.put("0x26df", R.drawable.u26df);
        drawableMap.put("0x26f4", R.drawable.u26f4);
        drawableMap.put("0x26f5", R.drawable.u26f5);
        drawableMap.put("0x1f6a5", R.drawable.u1f6a5);
        drawableMap.put("0x1f6a6", R.drawable.u1f6a6);
        drawableMap.put("0x1f6a7", R.drawable.u1f6a7); // construction
        drawableMap.put("0x1f6a8", R.drawable.u1f6a8);
        drawableMap.put("0x1f6a9", R.drawable.u1f6a9);
        drawableMap.put("0x1f6aa", R.drawable.u1f6aa); // door
        drawableMap.put("0x1f68f", R.drawable.u1f68f);
        drawableMap.put("0x26fd", R.drawable.u26fd); // fuelpump
        drawableMap.put("0x26fe", R.drawable.u26fe);
        drawableMap.put("0x2668", R.drawable.u2668);
        drawableMap.put("0x26cc", R.drawable.u26cc);
        drawableMap.put("0x26cd", R.drawable.u26cd);
        drawableMap.put("0x26d0", R.drawable.u26d0);
        drawableMap.put("0x26d1", R.drawable.u26d1);
        drawableMap.put("0x26d2", R.drawable.u26d2);
        drawableMap.put("0x26d3", R.drawable.u26d3);
        drawableMap.put("0x26d4", R.drawable.u26d4); // no in
        drawableMap.put("0x26d5", R.drawable.u26d5);
        drawableMap.put("0x26d6", R.drawable.u26d6);
        drawableMap.put("0x26d7", R.drawable.u26d7);
        drawableMap.put("0x26d8", R.drawable.u26d8);
        drawableMap.put("0x26d9", R.drawable.u26d9);
        drawableMap.put("0x26da", R.drawable.u26da);
        drawableMap.put("0x26db", R.drawable.u26db);
        drawableMap.put("0x26dc", R.drawable.u26dc);
        drawableMap.put("0x26dd", R.drawable.u26dd);
        drawableMap.put("0x26de", R.drawable.u26de);
        drawableMap.put("0x26e0", R.drawable.u26e0);
        drawableMap.put("0x26e1", R.drawable.u26e1);
        drawableMap.put("0x26f6", R.drawable.u26f6);
        drawableMap.put("0x267f", R.drawable.u267f); // wheelchair_symbol
        drawableMap.put("0x26e3", R.drawable.u26e3);
        drawableMap.put("0x26e8", R.drawable.u26e8);
        drawableMap.put("0x26e9", R.drawable.u26e9); // shinto_shrine
        drawableMap.put("0x26ea", R.drawable.u26ea); // church_building
        drawableMap.put("0x26eb", R.drawable.u26eb);
        drawableMap.put("0x26ec", R.drawable.u26ec);
        drawableMap.put("0x26ed", R.drawable.u26ed);
        drawableMap.put("0x26ee", R.drawable.u26ee);
        drawableMap.put("0x26ef", R.drawable.u26ef);
        drawableMap.put("0x26f0", R.drawable.u26f0);
        drawableMap.put("0x260d", R.drawable.u260d);
        drawableMap.put("0x269b", R.drawable.u269b);
        drawableMap.put("0x2638", R.drawable.u2638); // wheel
        drawableMap.put("0x2670", R.drawable.u2670);
        drawableMap.put("0x2671", R.drawable.u2671);
        drawableMap.put("0x2692", R.drawable.u2692);
        drawableMap.put("0x2693", R.drawable.u2693);
        drawableMap.put("0x2694", R.drawable.u2694);
        drawableMap.put("0x2699", R.drawable.u2699);
        // The 0x1f55a to 0x1f55f keys are put before 0x1f550 to 0x1f567, so iteration over these
        // twenty-four clock entries starts at 0x1f55a rather than 0x1f550.
        drawableMap.put("0x1f55a", R.drawable.u1f55a); // clock
        drawableMap.put("0x1f55b", R.drawable.u1f55b); // clock
        drawableMap.put("0x1f55c", R.drawable.u1f55c); // clock
        drawableMap.put("0x1f55d", R.drawable.u1f55d); // clock
        drawableMap.put("0x1f55e", R.drawable.u1f55e); // clock
        drawableMap.put("0x1f55f", R.drawable.u1f55f); // clock
        drawableMap.put("0x1f550", R.drawable.u1f550); // clock
        drawableMap.put("0x1f551", R.drawable.u1f551); // clock
        drawableMap.put("0x1f552", R.drawable.u1f552); // clock
        drawableMap.put("0x1f553", R.drawable.u1f553); // clock
        drawableMap.put("0x1f554", R.drawable.u1f554); // clock
        drawableMap.put("0x1f555", R.drawable.u1f555); // clock
        drawableMap.put("0x1f556", R.drawable.u1f556); // clock
        drawableMap.put("0x1f557", R.drawable.u1f557); // clock
        drawableMap.put("0x1f558", R.drawable.u1f558);    // clock
        drawableMap.put("0x1f559", R.drawable.u1f559); // clock
        drawableMap.put("0x1f560", R.drawable.u1f560); // clock
        drawableMap.put("0x1f561", R.drawable.u1f561); // clock
        drawableMap.put("0x1f562", R.drawable.u1f562); // clock
        drawableMap.put("0x1f563", R.drawable.u1f563); // clock
        drawableMap.put("0x1f564", R.drawable.u1f564); // clock
        drawableMap.put("0x1f565", R.drawable.u1f565); // clock
        drawableMap.put("0x1f566", R.drawable.u1f566); // clock
        drawableMap.put("0x1f567", R.drawable.u1f567); // clock
        drawableMap.put("0x1f4de", R.drawable.u1f4de);  // telephone_receiver
        drawableMap.put("0x1f4df", R.drawable.u1f4df);  // pager
        drawableMap.put("0x1f4e0", R.drawable.u1f4e0);  // fax_machine
        drawableMap.put("0x1f4e1", R.drawable.u1f4e1);  // satellite_antenna
        drawableMap.put("0x1f4e2", R.drawable.u1f4e2);  // loudspeaker
        drawableMap.put("0x1f4e3", R.drawable.u1f4e3);  // mega
        drawableMap.put("0x1f4e4", R.drawable.u1f4e4);  // outbox_tray
        drawableMap.put("0x1f4e5", R.drawable.u1f4e5);  // inbox_tray
        drawableMap.put("0x1f4e6", R.drawable.u1f4e6);  // package
        drawableMap.put("0x1f4e7", R.drawable.u1f4e7);  // e-mail
        drawableMap.put("0x1f4e8", R.drawable.u1f4e8); // incoming_envelope
        drawableMap.put("0x1f4e9", R.drawable.u1f4e9);  // envelope_with_arrow
        drawableMap.put("0x1f4ea", R.drawable.u1f4ea); // closed_mailbox
        drawableMap.put("0x1f4eb", R.drawable.u1f4eb);
        drawableMap.put("0x1f4ec", R.drawable.u1f4ec); // mailbox
        drawableMap.put("0x1f4ed", R.drawable.u1f4ed); // mailbox
        drawableMap.put("0x1f4ee", R.drawable.u1f4ee);    // postbox
        drawableMap.put("0x1f50b", R.drawable.u1f50b);  // battery
        drawableMap.put("0x1f50c", R.drawable.u1f50c); // electric_plug
        drawableMap.put("0x1f520", R.drawable.u1f520); // uppercase
        drawableMap.put("0x1f521", R.drawable.u1f521); // lowercase
        drawableMap.put("0x1f522", R.drawable.u1f522); // numbers
        drawableMap.put("0x1f523", R.drawable.u1f523); // symbols
        drawableMap.put("0x1f524", R.drawable.u1f524); // latin_letters
        drawableMap.put("0x260e", R.drawable.u260e);
        drawableMap.put("0x260f", R.drawable.u260f); // telephone
        drawableMap.put("0x1f4f1", R.drawable.u1f4f1); // mobile_phone
        drawableMap.put("0x1f4f2", R.drawable.u1f4f2); // mobile_phone_with_arrow
        drawableMap.put("0x1f4f3", R.drawable.u1f4f3);
        drawableMap.put("0x1f4f4", R.drawable.u1f4f4); // off
        drawableMap.put("0x1f4f5", R.drawable.u1f4f5); // no_mobile_phone
        drawableMap.put("0x1f4f6", R.drawable.u1f4f6); // 5_bars
        drawableMap.put("0x1f6ab", R.drawable.u1f6ab);
        // Shares its trailing comment with 0x1f508 and 0x1f509 below; the three keys remain three
        // entries with three different drawable constants.
        drawableMap.put("0x1f50a", R.drawable.u1f50a); // speaker
        drawableMap.put("0x1f50d", R.drawable.u1f50d);
        drawableMap.put("0x1f50e", R.drawable.u1f50e);
        drawableMap.put("0x1f50f", R.drawable.u1f50f); // locked_with_pen
        drawableMap.put("0x1f51a", R.drawable.u1f51a); // end
        drawableMap.put("0x1f51b", R.drawable.u1f51b); // on!
        drawableMap.put("0x1f51c", R.drawable.u1f51c); // soon
        drawableMap.put("0x1f51d", R.drawable.u1f51d); // top
        drawableMap.put("0x1f51e", R.drawable.u1f51e); // no_one_under_18
        drawableMap.put("0x1f51f", R.drawable.u1f51f);
        // "0x1f310" is put between "0x1f51f" and "0x1f500". Integer.decode gives 127760 for it,
        // well below its neighbours in this stretch, which shows again that position here does not
        // follow value.
        drawableMap.put("0x1f310", R.drawable.u1f310); // globe_with_meridians
        drawableMap.put("0x1f500", R.drawable.u1f500); // twisted_rightwards_arrows
        drawableMap.put("0x1f501", R.drawable.u1f501);    //repeat
        drawableMap.put("0x1f502", R.drawable.u1f502); // repeat_one
        drawableMap.put("0x1f503", R.drawable.u1f503);    // clockwise_vertical_arrows
        drawableMap.put("0x1f504", R.drawable.u1f504); // anticlockwise_arrows_button
        drawableMap.put("0x1f505", R.drawable.u1f505);    // low_brightness
        drawableMap.put("0x1f506", R.drawable.u1f506);    // high_brightness
        drawableMap.put("0x1f507", R.drawable.u1f507); // mute
        drawableMap.put("0x1f508", R.drawable.u1f508); // speaker
        drawableMap.put("0x1f509", R.drawable.u1f509); // speaker
        drawableMap.put("0x1f510", R.drawable.u1f510); // closed_lock_with_key
        drawableMap.put("0x1f511", R.drawable.u1f511); // key
        drawableMap.put("0x1f512", R.drawable.u1f512); // lock
        drawableMap.put("0x1f513", R.drawable.u1f513); // lock
        drawableMap.put("0x1f514", R.drawable.u1f514); //bell
        drawableMap.put("0x1f515", R.drawable.u1f515);    // no_bell
        drawableMap.put("0x1f516", R.drawable.u1f516); // bookmark
        drawableMap.put("0x1f517", R.drawable.u1f517);    // link
        drawableMap.put("0x1f518", R.drawable.u1f518); // radio_button
        drawableMap.put("0x1f519", R.drawable.u1f519); // back
        drawableMap.put("0x26a0", R.drawable.u26a0);  // warning
        drawableMap.put("0x269e", R.drawable.u269e);
        drawableMap.put("0x269f", R.drawable.u269f);
        drawableMap.put("0x26b3", R.drawable.u26b3);
        drawableMap.put("0x26b4", R.drawable.u26b4);
        drawableMap.put("0x26b5", R.drawable.u26b5);
        drawableMap.put("0x26b6", R.drawable.u26b6);
        drawableMap.put("0x26b7", R.drawable.u26b7);
        drawableMap.put("0x26b8", R.drawable.u26b8);
        drawableMap.put("0x26b9", R.drawable.u26b9);
        drawableMap.put("0x26ba", R.drawable.u26ba);
        drawableMap.put("0x26bb", R.drawable.u26bb);
        drawableMap.put("0x26bc", R.drawable.u26bc);
        drawableMap.put("0x260a", R.drawable.u260a);
        drawableMap.put("0x260b", R.drawable.u260b);
        drawableMap.put("0x260c", R.drawable.u260c);
        drawableMap.put("0x263d", R.drawable.u263d);
        drawableMap.put("0x263e", R.drawable.u263e);
        drawableMap.put("0x263f", R.drawable.u263f);
        drawableMap.put("0x2643", R.drawable.u2643);
        drawableMap.put("0x2644", R.drawable.u2644);
        drawableMap.put("0x2645", R.drawable.u2645);
        drawableMap.put("0x2646", R.drawable.u2646);
        drawableMap.put("0x2647", R.drawable.u2647);
        drawableMap.put("0x26ce", R.drawable.u26ce);
        drawableMap.put("0x264a", R.drawable.u264a);
        drawableMap.put("0x264b", R.drawable.u264b);
        drawableMap.put("0x264c", R.drawable.u264c);
        drawableMap.put("0x264d", R.drawable.u264d);
        drawableMap.put("0x264e", R.drawable.u264e);
        drawableMap.put("0x264f", R.drawable.u264f);
        // 0x2648 and 0x2649 are put after 0x264a to 0x264f and before 0x2650 onward, so the
        // numeric run 0x2648 to 0x2653 is visited out of order.
        drawableMap.put("0x2648", R.drawable.u2648);    // aries_horoscope
        drawableMap.put("0x2649", R.drawable.u2649);    //taurus_horoscope
        drawableMap.put("0x2650", R.drawable.u2650);
        drawableMap.put("0x2651", R.drawable.u2651);
        drawableMap.put("0x2652", R.drawable.u2652);
        drawableMap.put("0x2653", R.drawable.u2653);
        drawableMap.put("0x1f52f", R.drawable.u1f52f);
        drawableMap.put("0x26cb", R.drawable.u26cb);
        drawableMap.put("0x26e2", R.drawable.u26e2);
        drawableMap.put("0x269a", R.drawable.u269a);
        drawableMap.put("0x269c", R.drawable.u269c);
        drawableMap.put("0x269d", R.drawable.u269d);
        drawableMap.put("0x2695", R.drawable.u2695); // rod_of_asclepius
        drawableMap.put("0x26a2", R.drawable.u26a2);
        drawableMap.put("0x26a3", R.drawable.u26a3);
        drawableMap.put("0x26a4", R.drawable.u26a4);
        drawableMap.put("0x26a5", R.drawable.u26a5);
        drawableMap.put("0x26a6", R.drawable.u26a6);
        drawableMap.put("0x26a7", R.drawable.u26a7);
        drawableMap.put("0x26a8", R.drawable.u26a8);
        drawableMap.put("0x26a9", R.drawable.u26a9);
        drawableMap.put("0x26ad", R.drawable.u26ad);
        drawableMap.put("0x26ae", R.drawable.u26ae);
        drawableMap.put("0x26af", R.drawable.u26af);
        drawableMap.put("0x26b2", R.drawable.u26b2);
        drawableMap.put("0x2640", R.drawable.u2640); // feminine sign
        drawableMap.put("0x2641", R.drawable.u2641);
        drawableMap.put("0x2642", R.drawable.u2642);
        drawableMap.put("0x1f6a3", R.drawable.u1f6a3);
        drawableMap.put("0x1f6a4", R.drawable.u1f6a4);
        drawableMap.put("0x1f6ac", R.drawable.u1f6ac);
        drawableMap.put("0x1f6ad", R.drawable.u1f6ad); // no smoking
        drawableMap.put("0x1f6ae", R.drawable.u1f6ae);
        drawableMap.put("0x1f6af", R.drawable.u1f6af);
        drawableMap.put("0x1f6b0", R.drawable.u1f6b0);
        drawableMap.put("0x1f6b1", R.drawable.u1f6b1); // non potable water
        drawableMap.put("0x1f6b2", R.drawable.u1f6b2); // bike
        drawableMap.put("0x1f6b3", R.drawable.u1f6b3);    //no bicycles
        drawableMap.put("0x1f6b4", R.drawable.u1f6b4);    //bicyclist
        drawableMap.put("0x1f6b5", R.drawable.u1f6b5);    // Mountain Biker
        drawableMap.put("0x1f6b6", R.drawable.u1f6b6); // walking
        drawableMap.put("0x1f6b7", R.drawable.u1f6b7);    //no pedestrians
        drawableMap.put("0x1f6b8", R.drawable.u1f6b8);  // children_crossing
        drawableMap.put("0x1f6b9", R.drawable.u1f6b9); //men's room
        drawableMap.put("0x1f6ba", R.drawable.u1f6ba); // women room
        drawableMap.put("0x1f6bb", R.drawable.u1f6bb); // restroom
        drawableMap.put("0x1f6bc", R.drawable.u1f6bc); // baby symbol
        drawableMap.put("0x1f6bd", R.drawable.u1f6bd);
        drawableMap.put("0x1f6be", R.drawable.u1f6be);
        drawableMap.put("0x1f6c2", R.drawable.u1f6c2); // passport_control
        drawableMap.put("0x1f6c3", R.drawable.u1f6c3); // customs
        drawableMap.put("0x1f6c4", R.drawable.u1f6c4); // baggage
        drawableMap.put("0x1f6c5", R.drawable.u1f6c5);    // leftluggage
        drawableMap.put("0x26bf", R.drawable.u26bf);
        drawableMap.put("0x2696", R.drawable.u2696); // scales
        drawableMap.put("0x263c", R.drawable.u263c);
        drawableMap.put("0x2624", R.drawable.u2624);
        drawableMap.put("0x2625", R.drawable.u2625);
        drawableMap.put("0x2620", R.drawable.u2620);  // skull_and_crossbones
        drawableMap.put("0x2621", R.drawable.u2621); // dangerous
        drawableMap.put("0x2622", R.drawable.u2622); // toxic
        drawableMap.put("0x2623", R.drawable.u2623); // toxic
        // 0x267a to 0x267e are put before 0x2672 to 0x2679; both runs are complete in themselves,
        // but iteration reaches the letter endings first.
        drawableMap.put("0x267a", R.drawable.u267a);  // recycle
        drawableMap.put("0x267b", R.drawable.u267b);
        drawableMap.put("0x267c", R.drawable.u267c); // recycle
        drawableMap.put("0x267d", R.drawable.u267d);
        drawableMap.put("0x267e", R.drawable.u267e);
        drawableMap.put("0x2672", R.drawable.u2672);
        drawableMap.put("0x2673", R.drawable.u2673);
        drawableMap.put("0x2674", R.drawable.u2674);
        drawableMap.put("0x2675", R.drawable.u2675);
        drawableMap.put("0x2676", R.drawable.u2676);
        drawableMap.put("0x2677", R.drawable.u2677);
        drawableMap.put("0x2678", R.drawable.u2678);
        drawableMap.put("0x2679", R.drawable.u2679);
        drawableMap.put("0x268a", R.drawable.u268a);
        drawableMap.put("0x268b", R.drawable.u268b);
        drawableMap.put("0x268c", R.drawable.u268c);
        drawableMap.put("0x268d", R.drawable.u268d);
        drawableMap.put("0x268e", R.drawable.u268e);
        drawableMap.put("0x268f", R.drawable.u268f);
        drawableMap.put("0x2630", R.drawable.u2630);
        drawableMap.put("0x2631", R.drawable.u2631);
        drawableMap.put("0x2632", R.drawable.u2632);
        drawableMap.put("0x2633", R.drawable.u2633);
        drawableMap.put("0x2634", R.drawable.u2634);
        drawableMap.put("0x2635", R.drawable.u2635);
        drawableMap.put("0x2636", R.drawable.u2636);
        drawableMap.put("0x2637", R.drawable.u2637);
        drawableMap.put("0x1f540", R.drawable.u1f540);
        drawableMap.put("0x1f541", R.drawable.u1f541);
        drawableMap.put("0x1f542", R.drawable.u1f542);
        drawableMap.put("0x1f543", R.drawable.u1f543);
        drawableMap.put("0x26e4", R.drawable.u26e4);
        drawableMap.put("0x26e5", R.drawable.u26e5);
        drawableMap.put("0x26e6", R.drawable.u26e6);
        drawableMap.put("0x26e7", R.drawable.u26e7);
        drawableMap.put("0x262a", R.drawable.u262a);
        drawableMap.put("0x262b", R.drawable.u262b);
        drawableMap.put("0x262c", R.drawable.u262c);
        drawableMap.put("0x262d", R.drawable.u262d);
        drawableMap.put("0x262e", R.drawable.u262e);  // peace symbol
        drawableMap.put("0x262f", R.drawable.u262f);  //yin yang
        drawableMap.put("0x2626", R.drawable.u2626);
        drawableMap.put("0x2627", R.drawable.u2627);
        drawableMap.put("0x2628", R.drawable.u2628);  // cross of Lorraine
        drawableMap.put("0x2629", R.drawable.u2629); //cross of jerusalem
        drawableMap.put("0x1f53a", R.drawable.u1f53a);
        drawableMap.put("0x1f53b", R.drawable.u1f53b);
        drawableMap.put("0x1f53c", R.drawable.u1f53c);
        drawableMap.put("0x1f53d", R.drawable.u1f53d);
        drawableMap.put("0x1f534", R.drawable.u1f534);    // large red circle
        drawableMap.put("0x1f535", R.drawable.u1f535); // large blue circle
        drawableMap.put("0x1f536", R.drawable.u1f536); // large orange
        drawableMap.put("0x1f537", R.drawable.u1f537); // blue diamond
        drawableMap.put("0x1f538", R.drawable.u1f538); // orange diamond
        drawableMap.put("0x1f539", R.drawable.u1f539);
        drawableMap.put("0x26aa", R.drawable.u26aa);  // white circle
        drawableMap.put("0x26ab", R.drawable.u26ab);
        drawableMap.put("0x26ac", R.drawable.u26ac); // Medium small white circle
        // 0x261a to 0x261f run in order before 0x2610 to 0x2613 and 0x2619, the same
        // letters-before-digits pattern as in several groups above.
        drawableMap.put("0x261a", R.drawable.u261a);
        drawableMap.put("0x261b", R.drawable.u261b);
        drawableMap.put("0x261c", R.drawable.u261c);
        drawableMap.put("0x261d", R.drawable.u261d);
        drawableMap.put("0x261e", R.drawable.u261e);
        drawableMap.put("0x261f", R.drawable.u261f);
        drawableMap.put("0x2610", R.drawable.u2610);
        drawableMap.put("0x2611", R.drawable.u2611);
        drawableMap.put("0x2612", R.drawable.u2612); // cancel symbol
        drawableMap.put("0x2613", R.drawable.u2613); // saint andrews cross
        drawableMap.put("0x2619", R.drawable.u2619);
        // The last two puts are 0x2690 and then 0x2691, the 919th and 920th. "0x2691" is not put
        // anywhere earlier, so it is the final key iteration produces. A put added after this line
        // takes the last place in iteration order.
        drawableMap.put("0x2690", R.drawable.u2690); // white flag
        drawableMap.put("0x2691", R.drawable.u2691); // black flag
    }

    /**
     * Calling this static method initializes the class if needed, so the static block has finished
     * filling the map before the first caller gets it back, and the JVM completes class
     * initialization before any thread can use the result.
     */
    public static Map<String, Integer> getDrawableMap() {
        // Returns the field itself, not a copy or an unmodifiable view, so a put or remove made by
        // one caller changes the lookups and iteration order that all later callers see.
        // LinkedHashMap does no locking of its own, so concurrent readers stay consistent only
        // while no caller writes to it.
        return drawableMap;

    }

}
